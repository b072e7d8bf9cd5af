/* Stand-in for a Ziyun game SDK listener (see com.ziyun.sdk.ZiyunSdk). */
package com.ziyun.listener;

public interface InitListener {
    void onSuccess();

    void onFail(int retCode, String resultMsg);
}
