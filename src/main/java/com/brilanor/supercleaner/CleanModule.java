package com.brilanor.supercleaner;

import android.content.Context;

/**
 * The cleaner's entry: the host calls init once with any context before showing the cleaner.
 */
public class CleanModule {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
