package com.alipay.deviceid.module.x;

/**
 * The module's single shared state holder.
 */
public final class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }
}
