package com.alipay.deviceid.module.rpc.report.open;

/**
 * The report RPC service; q only obtains and hands it on.
 */
public interface OpenReportService {
}
