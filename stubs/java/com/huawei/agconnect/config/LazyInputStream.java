/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    public LazyInputStream(Context context) {
    }

    public abstract InputStream get(Context context);
}
