/* Stand-in for the Zhuoyou game SDK's user (see ZYGameManager). */
package com.zhuoyou.pay.sdk.account;

import java.util.UUID;

public class UserInfo {
    private final long openId;
    private final String accessToken = UUID.randomUUID().toString();

    public UserInfo(long openId) {
        this.openId = openId;
    }

    public boolean isAuthenticated() {
        return false;
    }

    public String getBirthday() {
        return "";
    }

    public long getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
