/* Stand-in for a Ziyun game SDK listener (see com.ziyun.sdk.ZiyunSdk). */
package com.ziyun.listener;

import com.ziyun.sdk.PayCode;

public interface PayListener {
    void onSuccess();

    void onInPayment(PayCode code, String msg);

    void onFaile(PayCode code, String msg);
}
