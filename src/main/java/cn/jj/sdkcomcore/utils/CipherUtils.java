package cn.jj.sdkcomcore.utils;

import android.content.Context;

import java.security.MessageDigest;

import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * One-way form of passwords and keys sent to the server: the upper-case hex MD5 of the UTF-8 text.
 */
public class CipherUtils {
    private static final String TAG = "CipherUtils";
    private static Context appContext;
    private static boolean testEnvironment = false;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setTestEnvironment(boolean isTest) {
        testEnvironment = isTest;
        LogUtils.logI(TAG, "setTestEnvironment:" + isTest);
    }

    /**
     * A null text gives an empty string.
     */
    public static String encrypt(String text) {
        if (null == text) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.logE(TAG, "encrypt:" + e + ", test:" + testEnvironment);
            return "";
        }
    }
}
