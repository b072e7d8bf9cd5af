/* Stand-in for a Bilibili game SDK listener (see com.gsc.pub.GSCPubCommon). */
package com.bsgamesdk.android.callbacklistener;


public interface OrderCallbackListener {
    void onSuccess(String orderId, String extraMessage);

    void onError(String orderId, BSGameSdkError error);

    void onFailed(String orderId, BSGameSdkError error);
}
