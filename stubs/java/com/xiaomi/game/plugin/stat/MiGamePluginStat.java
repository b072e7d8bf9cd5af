/* Stand-in for the Xiaomi game statistics plugin (see com.xiaomi.gamecenter.sdk.MiCommplatform). */
package com.xiaomi.game.plugin.stat;

public class MiGamePluginStat {
    public static void setCheckInitEnv(boolean check) {
    }
}
