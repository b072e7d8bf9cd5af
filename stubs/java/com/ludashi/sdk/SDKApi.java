/*
 * Stand-in for the Ludashi game SDK, a sign-in and billing service that is not rebuilt here:
 * initialize and login succeed at once (a new token and fid), logout is confirmed, and a recharge
 * is accepted and then answered unpaid (-1); every answer goes to the listener given to initialize.
 */
package com.ludashi.sdk;

import android.app.Activity;

import java.util.UUID;

public class SDKApi {
    private static final SDKApi INSTANCE = new SDKApi();
    private SDKResponseListener listener;

    public static void initialize(Activity activity, String cpId, String cpKey, SDKResponseListener listener) {
        INSTANCE.listener = listener;
        listener.onResponse(new Response.InitializeResponse(1));
    }

    public static SDKApi getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void login(boolean autoLogin) {
        listener.onResponse(new Response.LoginResponse(1, UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }

    public void logout() {
        listener.onResponse(new Response.LogOutResponse(1));
    }

    public boolean recharge(PayInfo info) {
        listener.onResponse(new Response.RechargeResponse(-1, info.cpOrderId));
        return true;
    }
}
