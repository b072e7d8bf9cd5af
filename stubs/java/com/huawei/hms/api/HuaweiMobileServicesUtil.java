/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
    }
}
