/* Stand-in for a Bilibili game SDK listener (see com.gsc.pub.GSCPubCommon). */
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle data);

    void onError(BSGameSdkError error);

    void onFailed(BSGameSdkError error);
}
