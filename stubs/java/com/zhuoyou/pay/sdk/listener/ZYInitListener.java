/* Stand-in for the Zhuoyou game SDK's init listener (see ZYGameManager). */
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.account.UserInfo;

public interface ZYInitListener {
    void iniFail(String msg);

    void iniSuccess(UserInfo userInfo);
}
