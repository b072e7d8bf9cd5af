/*
 * Stand-in for the Ziyun game SDK, a sign-in and billing service that is not rebuilt here: init
 * succeeds, login signs in at once as a new WeChat-type user with a new token, recharge always
 * answers unpaid, and logout tells the logout listener.
 */
package com.ziyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;

public class ZiyunSdk {
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    private static final ZiyunSdk INSTANCE = new ZiyunSdk();
    private long nextOpenId = 1;
    private LogoutListener logoutListener;

    public static ZiyunSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, int appId, String appKey, int orientation, InitListener listener) {
        listener.onSuccess();
    }

    public void login(Activity activity, LoginListener listener) {
        listener.onSuccess(new YYBUserInfo("wx", String.valueOf(nextOpenId++)));
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void logOut() {
        if (null != logoutListener) {
            logoutListener.onSuccess();
        }
    }

    public void submitGameData(String serverId, String serverName, String roleId, String roleName) {
    }

    public void recharge(Activity activity, String serverId, String serverName, String roleName, String price,
                         int virtCoin, String description, PayListener listener) {
        listener.onFaile(PayCode.PAY_FAILED, "unpaid");
    }

    public void createActivity(Activity activity) {
    }

    public void startActivity() {
    }

    public void resumeActivity() {
    }

    public void pauseActivity() {
    }

    public void stopActivity() {
    }

    public void restartActivity() {
    }

    public void destroyActivity() {
    }

    public void newIntent(Intent intent) {
    }

    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
