/* Stand-in for a Ziyun game SDK listener (see com.ziyun.sdk.ZiyunSdk). */
package com.ziyun.listener;

import com.ziyun.sdk.UserCode;

public interface LogoutListener {
    void onSuccess();

    void onFail(UserCode code, String msg);
}
