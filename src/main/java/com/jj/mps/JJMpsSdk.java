/*
 * Boolean wrappers over JJMpsNative: each call succeeds only when the native status is zero.
 * onUserLogin forwards its three strings to setUserInfo.
 */
package com.jj.mps;

public class JJMpsSdk {

    public static boolean init(int appId, String appKey) {
        return JJMpsNative.init(appId, appKey) == 0;
    }

    public static boolean onAppResume() {
        return JJMpsNative.onAppResume() == 0;
    }

    public static boolean onAppPause() {
        return JJMpsNative.onAppPause() == 0;
    }

    public static boolean onUserLogin(String userId, String userName, String userExtra) {
        return JJMpsNative.setUserInfo(userId, userName, userExtra) == 0;
    }
}
