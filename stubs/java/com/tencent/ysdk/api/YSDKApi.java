/*
 * Stand-in for Tencent YSDK's anti-addiction service, which is not rebuilt here: it sends no
 * notices, and reports and logout are accepted.
 */
package com.tencent.ysdk.api;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public class YSDKApi {
    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void logout() {
    }
}
