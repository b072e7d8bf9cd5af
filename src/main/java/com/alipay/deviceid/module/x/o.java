package com.alipay.deviceid.module.x;

/**
 * A result the native side returns.
 */
public final class o {
}
