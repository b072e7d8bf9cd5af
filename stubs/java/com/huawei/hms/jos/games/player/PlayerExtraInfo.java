/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    public boolean getIsRealName() { return false; }
    public boolean getIsAdult() { return false; }
    public String getPlayerId() { return ""; }
    public String getOpenId() { return ""; }
    public long getPlayerDuration() { return 0; }
}
