package cn.jj.sdkcomtools.utils;

import android.util.Log;

public class LogUtils {

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Appends the calling method's name to the tag, e.g. "JJCoreManager.payOrderVirtualGoods".
     */
    public static String autoTag(String tag) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 2) {
            return tag;
        }
        return tag + "." + stack[1].getMethodName();
    }
}
