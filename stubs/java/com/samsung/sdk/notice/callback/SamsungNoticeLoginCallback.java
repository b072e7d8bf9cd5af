/* Stand-in for the Samsung notice SDK's callback (see SamsungNoticeSdk). */
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
    void noticeLoginCallBack(int resultCode, String resultMsg);
}
