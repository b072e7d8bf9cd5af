/* Stand-in for the Samsung notice SDK's callback (see SamsungNoticeSdk). */
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeQuitCallback {
    void noticeQuitCallBack(int resultCode, String resultMsg);
}
