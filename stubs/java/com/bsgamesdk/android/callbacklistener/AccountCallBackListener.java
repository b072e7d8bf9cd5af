/* Stand-in for a Bilibili game SDK listener (see com.gsc.pub.GSCPubCommon). */
package com.bsgamesdk.android.callbacklistener;


public interface AccountCallBackListener {
    void onAccountInvalid();
}
