package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device identifiers kept in the app's private preferences so that they survive restarts. The
 * save methods return what the commit returned.
 */
public class DeviceData {
    private static final String PREFS = "jj_device_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean save(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getOAID(Context context) {
        return prefs(context).getString("OAID", "");
    }

    public static boolean saveOAID(Context context, String oaid) {
        return save(context, "OAID", oaid);
    }

    public static String getSoftIMEI(Context context) {
        return prefs(context).getString("SoftIMEI", "");
    }

    public static boolean saveSoftIMEI(Context context, String softIMEI) {
        return save(context, "SoftIMEI", softIMEI);
    }

    public static String getUUID(Context context) {
        return prefs(context).getString("UUID", "");
    }

    public static boolean saveUUID(Context context, String uuid) {
        return save(context, "UUID", uuid);
    }
}
