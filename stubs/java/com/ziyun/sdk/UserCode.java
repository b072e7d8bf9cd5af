/* Stand-in for the Ziyun game SDK's logout codes (see ZiyunSdk). */
package com.ziyun.sdk;

public enum UserCode {
    USER_NEED_LOGIN
}
