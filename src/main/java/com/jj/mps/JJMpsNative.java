/*
 * Declares the entry points of the native library JJMPS, which the static block loads on first use
 * of the class. Each returns an int status.
 */
package com.jj.mps;

public class JJMpsNative {
    public static String version = "0.0.1(2020/01/01)-jar-version";
    static {
        System.loadLibrary("JJMPS");
    }

    public native static int init(int appId, String appKey);

    public native static int setUserInfo(String userId, String userName, String userExtra);

    public native static int onAppResume();

    public native static int onAppPause();
}
