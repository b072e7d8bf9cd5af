package cn.jj.sdkcomcore.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

/**
 * Builds the analytics events of the SDK's own milestones.
 */
public class AnalysisUtils {
    private static final String TAG = "AnalysisUtils";
    private static boolean putLog = false;
    private static long loginStartTime = 0;

    public static void setPutLog(boolean put) {
        putLog = put;
    }

    public static void markLoginStart() {
        loginStartTime = System.currentTimeMillis();
    }

    /**
     * The event's own fields, with the package name, its version and the time added.
     */
    public static String buildEventData(Context context, String param) {
        JSONObject data;
        try {
            data = new JSONObject(param);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        try {
            data.put("Package", context.getPackageName());
            data.put("Version", PackageUtils.getCurrentPackageVersion(context));
            data.put("Time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Sends an init milestone while logging is on.
     */
    public static void checkGameInit(Context context, String eventName, String eventData) {
        if (!putLog) {
            LogUtils.logI(TAG, "checkGameInit skipped, log off:" + eventName);
            return;
        }
        JJAnalyticsSDK.event(context, eventName, eventData);
    }
}
