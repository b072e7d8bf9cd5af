/*
 * Stand-in for the Samsung IAppPay SDK, a sign-in and billing service that is not rebuilt here:
 * login signs in at once with a new signature, and pay always answers unpaid (code 1).
 */
package com.samsung.sdk.main;

import android.app.Activity;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.util.HashMap;
import java.util.UUID;

public class IAppPay {
    public static void init(Activity activity, int mode, String appId, String acId) {
    }

    public static void startLogin(Activity activity, String loginParam, ILoginResultCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString(), new HashMap<String, String>());
    }

    public static void startPay(Activity activity, String loginParam, String payInfo, IPayResultCallback callback) {
        callback.onPayResult(1, "", "unpaid");
    }
}
