/* Stand-in for a Ziyun game SDK listener (see com.ziyun.sdk.ZiyunSdk). */
package com.ziyun.listener;

import com.ziyun.model.YYBUserInfo;

public interface LoginListener {
    void onSuccess(YYBUserInfo userInfo);

    void onRegisterWindowClose();

    void onFail(int retCode, String resultMsg);
}
