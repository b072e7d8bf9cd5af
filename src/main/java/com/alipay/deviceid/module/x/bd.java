package com.alipay.deviceid.module.x;

/**
 * Hands out RPC service objects for a configuration.
 */
public interface bd {
    <T> T a(Class<T> service, bh conf);
}
