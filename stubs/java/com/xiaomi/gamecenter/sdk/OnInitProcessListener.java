/* Stand-in for a Xiaomi game-center SDK listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void onMiSplashEnd();

    void finishInitProcess(List<String> loginMethods, int gameConfig);
}
