package com.alipay.deviceid.module.x;

/**
 * Parameters handed to the native side.
 */
public final class p {
}
