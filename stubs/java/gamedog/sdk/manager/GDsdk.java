/*
 * Stand-in for the GameDog SDK, a sign-in and billing service that is not rebuilt here: login
 * signs in at once as a new user whose real name is not verified (the verification screen is not
 * shown, so it never answers), pay always answers unpaid, and logout and exit are confirmed.
 */
package gamedog.sdk.manager;

import android.app.Activity;
import android.content.Context;

import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;

public class GDsdk {
    private static long nextOpenId = 1;

    public static void initSdk(Context context, String appId, String appKey) {
    }

    public static void setChangeUserListen(OnChangeUserListener listener) {
    }

    public static void login(OnLoggingListener listener) {
        listener.loggingSuccess(new InfoBean(nextOpenId++));
    }

    public static void verification(OnRealNameVerificationListener listener) {
    }

    public static void setRole(GDRole role) {
    }

    public static void pay(String goodId, int money, String roleId, String goodName, String goodDesc, String roleName,
                           String roleLevel, String areaId, String areaName, OnPayListener listener) {
        listener.onPayFail("unpaid", "unpaid");
    }

    public static void LoggingOut(OnLoggingOutListener listener) {
        listener.onLoggingOut();
    }

    public static void ExiteGame(OnExiteListener listener) {
        listener.onExite();
    }

    public static void showFloatingView(Activity activity) {
    }

    public static void hideFloatingView() {
    }

    public static void destroyFloatingView(Activity activity) {
    }
}
