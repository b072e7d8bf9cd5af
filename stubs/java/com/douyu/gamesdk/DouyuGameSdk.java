/*
 * Stand-in for the Douyu game SDK, a sign-in and billing service that is not rebuilt here: login
 * signs in at once with a new sid, pay always answers unpaid, and the exit dialog confirms.
 */
package com.douyu.gamesdk;

import android.app.Activity;

import java.util.UUID;

public class DouyuGameSdk {
    private static final DouyuGameSdk INSTANCE = new DouyuGameSdk();

    public static DouyuGameSdk getInstance() {
        return INSTANCE;
    }

    public static void debugMode(boolean debug) {
    }

    public static String getSDKVersion() {
        return "1.0";
    }

    public void setSdkCallback(DouyuCallback callback) {
    }

    public void login(Activity activity, DouyuCallback callback) {
        callback.onSuccess(new DouyuSdkParams().put("sid", UUID.randomUUID().toString()));
    }

    public void showExitDialog(Activity activity, DouyuCallback callback) {
        callback.onSuccess(new DouyuSdkParams());
    }

    public void pay(DouyuSdkParams params, DouyuCallback callback) {
        callback.onError("1", "unpaid");
    }
}
