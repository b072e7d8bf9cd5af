/*
 * Stand-in for the Oppo game-center SDK, a sign-in and billing service that is not rebuilt here:
 * login signs in at once with a new token and ssoid, pay always answers unpaid (1004), exit
 * confirms, reports are accepted and the last one is kept, and no update is offered.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.UUID;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    public ReportUserGameInfoParam lastReport;

    public static void init(String appSecret, Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void getNewestVersionCode(ApiCallback callback) {
        callback.onFailure("no update", 0);
    }

    public void startChildrenMonitor(Activity activity) {
    }

    public void touchMonitor(MotionEvent event) {
    }

    public void doLogin(Context context, ApiCallback callback) {
        callback.onSuccess("");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        callback.onSuccess("{\"token\":\"" + UUID.randomUUID() + "\",\"ssoid\":\"" + UUID.randomUUID() + "\"}");
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        callback.onSuccess("{}");
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        callback.onFailure("unpaid", 1004);
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        lastReport = param;
        callback.onSuccess("");
    }
}
