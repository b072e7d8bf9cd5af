/*
 * Stand-in for the Bytedance union game SDK, a sign-in and billing service that is not rebuilt
 * here: init succeeds, login signs in at once as a new user with a new token, real-name
 * verification is not offered (code 1), pay always answers unpaid, and logout is confirmed and
 * tells the logout callback.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

public class GBCommonSDK {
    private static final IUnionService UNION = new IUnionService() {
        private long nextUserId = 1;
        private ILogoutCallback logoutCallback;

        @Override
        public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
            callback.onSuccess(UserInfoResult.signedIn(nextUserId++));
        }

        @Override
        public void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback) {
            callback.onFailed(UserInfoResult.failed(1, "real-name verification not offered"));
        }

        @Override
        public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
            callback.onSuccess(UserInfoResult.failed(0, ""));
            if (null != logoutCallback) {
                logoutCallback.onLogout();
            }
        }

        @Override
        public void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback) {
            callback.onFailed(new PayResult(1, "unpaid"));
        }

        @Override
        public void setPaySuccessListener(PaySuccessListener listener) {
        }

        @Override
        public void setLogoutCallback(ILogoutCallback callback) {
            logoutCallback = callback;
        }
    };

    public static void attachBaseContext(Context context) {
    }

    public static void onCreate(Context context) {
    }

    public static void setGameActivity(Activity activity) {
    }

    public static void init(Activity activity, InitCallback callback) {
        callback.onSuccess();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return IUnionService.class == type ? (T) UNION : null;
    }
}
