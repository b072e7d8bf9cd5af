package com.alipay.deviceid.module.rpc.deviceFp;

/**
 * The log RPC service; q only obtains it.
 */
public interface BugTrackMessageService {
}
