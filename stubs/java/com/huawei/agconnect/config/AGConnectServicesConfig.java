/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public void overlayWith(LazyInputStream input) {
    }
}
