package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The activity and application context the common helpers work with; the host calls init with
 * its main activity before using any of them.
 */
public class CommonUtil {
    private static Activity activity;

    public static void init(Activity mainActivity) {
        activity = mainActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return null == activity ? null : activity.getApplicationContext();
    }
}
