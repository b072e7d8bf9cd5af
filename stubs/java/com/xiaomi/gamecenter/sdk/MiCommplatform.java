/*
 * Stand-in for the Xiaomi game-center SDK, a sign-in and billing service that is not rebuilt here:
 * init finishes at once, login signs in as a new uid with a new session id, real-name
 * verification fails, pay always answers unpaid (-18004, cancelled), and exit is confirmed (10001).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private long nextUid = 1;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void setCheckSDKElements(boolean check) {
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo(String.valueOf(nextUid++)));
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        listener.closeProgress();
        listener.onFailure();
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(-18004);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
