package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what an older SDK version left in the app's preferences: its login data and its special
 * code. Both are empty when there was no older version.
 */
public class LegacyDataManager {
    private static LegacyDataManager instance;
    private final SharedPreferences prefs;

    private LegacyDataManager(Context context) {
        prefs = context.getSharedPreferences("jj_legacy_data", Context.MODE_PRIVATE);
    }

    public static synchronized LegacyDataManager getInstance(Context context) {
        if (null == instance) {
            instance = new LegacyDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getOldData() {
        return prefs.getString("OldData", "");
    }

    public String getSpecialCode() {
        return prefs.getString("SpecialCode", "");
    }
}
