/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.jos.games.player;

import java.util.UUID;

public class Player {
    private final String playerId;
    private final String openId = UUID.randomUUID().toString();
    private final String accessToken = UUID.randomUUID().toString();

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() { return playerId; }
    public String getOpenId() { return openId; }
    public String getAccessToken() { return accessToken; }
    public String getDisplayName() { return "player" + playerId; }
    public String getUnionId() { return openId; }
    public String getOpenIdSign() { return ""; }
}
