/* Stand-in for the Ziyun game SDK's pay codes (see ZiyunSdk). */
package com.ziyun.sdk;

public enum PayCode {
    PAY_FAILED
}
