/*
 * Stand-in for the 4399 operate-center SDK, a sign-in and billing service that is not rebuilt
 * here: login signs in at once as a new user, a recharge always answers unpaid, a quit is
 * confirmed and logout ends the session.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();
    private static int nextUid = 1;
    private User currentAccount;

    public interface OnInitGloabListener {
        void onInitFinished(boolean success, User user);

        void onSwitchUserAccountFinished(boolean success, User user);

        void onUserAccountLogout(boolean success);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean shouldQuit);
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public static String getResultMsg(int resultCode) {
        return "result " + resultCode;
    }

    public void setConfig(OperateCenterConfig config) {
    }

    public void init(Context context, OnInitGloabListener listener) {
        listener.onInitFinished(true, currentAccount);
    }

    public boolean isLogin() {
        return null != currentAccount;
    }

    public User getCurrentAccount() {
        return currentAccount;
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        currentAccount = new User(String.valueOf(nextUid++));
        listener.onLoginFinished(true, 0, currentAccount);
    }

    public void logout() {
        currentAccount = null;
    }

    public void recharge(Activity activity, int amount, String mark, String productName,
                         OnRechargeFinishedListener listener) {
        listener.onRechargeFinished(false, 1, "unpaid");
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public void setServer(String serverId) {
    }
}
