package com.alipay.deviceid.module.x;

/**
 * RPC configuration: a is the app id.
 */
public final class bh {
    public String a;
}
