package com.brinetec.android.plugin.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "BrinetecPlugin";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
