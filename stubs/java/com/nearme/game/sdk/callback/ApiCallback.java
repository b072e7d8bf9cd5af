/* Stand-in for the Oppo game-center SDK's callback (see GameCenterSDK). */
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
