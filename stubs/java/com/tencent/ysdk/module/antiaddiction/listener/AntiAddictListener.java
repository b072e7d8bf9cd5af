/* Stand-in for Tencent YSDK's anti-addiction listener (see com.tencent.ysdk.api.YSDKApi). */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet result);

    void onTimeLimitNotify(AntiAddictRet result);
}
