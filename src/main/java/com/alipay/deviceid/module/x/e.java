package com.alipay.deviceid.module.x;

/**
 * String checks: a tells whether a string is null or empty.
 */
public final class e {

    public static boolean a(String value) {
        return value == null || value.length() == 0;
    }
}
