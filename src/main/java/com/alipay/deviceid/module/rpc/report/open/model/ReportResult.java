package com.alipay.deviceid.module.rpc.report.open.model;

/**
 * A report's result, which q keeps for all its instances.
 */
public class ReportResult {
}
