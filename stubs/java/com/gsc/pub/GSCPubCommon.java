/*
 * Stand-in for the Bilibili game SDK, a sign-in and billing service that is not rebuilt here:
 * init succeeds, login signs in at once as a new numeric uid with a new token, pay always answers
 * unpaid, and logout and exit are confirmed.
 */
package com.gsc.pub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.UUID;

public class GSCPubCommon {
    private static final GSCPubCommon INSTANCE = new GSCPubCommon();
    private long nextUid = 1;

    public static GSCPubCommon getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
                     InitCallbackListener initListener, ExitListener exitListener) {
        initListener.onSuccess();
    }

    public void setAccountListener(AccountCallBackListener listener) {
    }

    public void login(CallbackListener listener) {
        long uid = nextUid++;
        Bundle data = new Bundle();
        data.putString("uid", String.valueOf(uid));
        data.putString("username", "user" + uid);
        data.putString("nickname", "user" + uid);
        data.putString("access_token", UUID.randomUUID().toString());
        data.putString("refresh_token", UUID.randomUUID().toString());
        data.putString("expire_times", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        listener.onSuccess(data);
    }

    public void logout(CallbackListener listener) {
        listener.onSuccess(new Bundle());
    }

    public void pay(long uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
                    String outTradeNo, String subject, String body, String extensionInfo, String notifyUrl,
                    String orderSign, OrderCallbackListener listener) {
        listener.onFailed(outTradeNo, new BSGameSdkError(1, "unpaid"));
    }

    public void exit(ExitCallbackListener listener) {
        listener.onExit();
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void startHeart(Context context) {
    }

    public void stopHeart(Context context) {
    }

    public void appOnline(Context context) {
    }

    public void appOffline(Context context) {
    }

    public void appDestroy(Context context) {
    }
}
