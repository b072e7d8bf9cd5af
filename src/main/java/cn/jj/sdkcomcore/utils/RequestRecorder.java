package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the name of the last request the kernel accepted, with the time it was made.
 */
public class RequestRecorder {
    private static RequestRecorder instance;
    private final SharedPreferences prefs;

    private RequestRecorder(Context context) {
        prefs = context.getSharedPreferences("jj_request_record", Context.MODE_PRIVATE);
    }

    public static synchronized RequestRecorder getInstance(Context context) {
        if (null == instance) {
            instance = new RequestRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public void record(String request) {
        prefs.edit().putString("LastRequest", request).putLong("LastRequestTime", System.currentTimeMillis()).apply();
    }
}
