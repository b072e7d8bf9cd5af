/*
 * Wraps an Android Context and a c obtained from c.a(). The native library loads when the class
 * initialises, so its native methods, which take a string map or a context and app id, are bound
 * before use.
 */
package com.alipay.deviceid.module.x;

import android.content.Context;

import java.util.Map;

import java2jni_do_not_delete_this.java2jni_do_not_delete_this_library_deviceid_1607;

public final class a {

    static {
        java2jni_do_not_delete_this_library_deviceid_1607.loadLibrary();
    }

    private native o b(Map<String, String> map);

    public Context a;

    public c b = c.a();

    public final native int a(Map<String, String> map);

    public a(Context context) {
        a = context;
    }

    public int c_3 = 4;

    public static native String a(Context context, String appId);
}
