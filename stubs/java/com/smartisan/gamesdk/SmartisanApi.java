/*
 * Stand-in for the Smartisan game SDK, a sign-in and billing service that is not rebuilt here:
 * login signs in at once with a new auth code, pay always answers unpaid, and player data is
 * accepted.
 */
package com.smartisan.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import java.util.UUID;

public class SmartisanApi {
    private static final SmartisanApi INSTANCE = new SmartisanApi();

    public static SmartisanApi getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void login(Activity activity, SmartisanLoginListener listener) {
        listener.onSuccess(UUID.randomUUID().toString());
    }

    public void pay(Activity activity, String openId, String accessToken, String order, String productName,
                    int amount, String extraInfo, SmartisanPayListener listener) {
        listener.onFail("unpaid");
    }

    public void setPlayerData(Context context, String eventType, String openId, SmartisanPlayerData data) {
    }
}
