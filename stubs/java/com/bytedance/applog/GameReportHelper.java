/* Stand-in for the Bytedance app-log event reporter, which is not rebuilt here: events are logged. */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventCreateGameRole(String roleId) {
        Log.i("GameReportHelper", "create role " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i("GameReportHelper", "level " + level);
    }
}
