/* Stand-in for a Xiaomi game-center SDK listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
