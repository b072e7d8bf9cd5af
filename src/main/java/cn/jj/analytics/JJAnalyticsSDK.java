package cn.jj.analytics;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * Analytics events. Upload to an analytics service is not part of this project: events are
 * written to the log under the channel given to init.
 */
public class JJAnalyticsSDK {
    private static int appId = 0;
    private static String channel = "";
    private static boolean testMode = false;

    public static void init(Context context, int id, String channelName) {
        appId = id;
        channel = channelName;
    }

    public static void openTestMode() {
        testMode = true;
    }

    public static void event(Context context, String eventName, String eventData) {
        LogUtils.logI(channel, "app " + appId + (testMode ? " test " : " ") + eventName + ":" + eventData);
    }
}
