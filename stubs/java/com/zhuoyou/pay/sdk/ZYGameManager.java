/*
 * Stand-in for the Zhuoyou game SDK, a sign-in and billing service that is not rebuilt here:
 * login signs in at once, init hands over a new user who has not verified a real name, and pay
 * always answers unpaid.
 */
package com.zhuoyou.pay.sdk;

import android.app.Activity;
import android.content.Context;

import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

public class ZYGameManager {
    private static long nextOpenId = 1;

    public static void initSDK(Context context) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity) {
    }

    public static void login(Activity activity, ZYLoginListener listener, int tourist) {
        listener.login();
    }

    public static void init(Activity activity, ZYInitListener listener) {
        listener.iniSuccess(new UserInfo(nextOpenId++));
    }

    public static void pay(PayParams params, Activity activity, ZYRechargeListener listener) {
        listener.fail(params, "unpaid");
    }
}
