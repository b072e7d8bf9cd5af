/* Stand-in for the Ziyun game SDK's signed-in user (see com.ziyun.sdk.ZiyunSdk). */
package com.ziyun.model;

import java.util.UUID;

public class YYBUserInfo {
    private final String type, openId;
    private final String accessToken = UUID.randomUUID().toString();

    public YYBUserInfo(String type, String openId) {
        this.type = type;
        this.openId = openId;
    }

    public String getType() { return type; }
    public String getOpenId() { return openId; }
    public String getAccessToken() { return accessToken; }
}
