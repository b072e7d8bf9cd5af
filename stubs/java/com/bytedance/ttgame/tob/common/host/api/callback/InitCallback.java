/* Stand-in for the Bytedance union game SDK's init callback (see GBCommonSDK). */
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onFailed(int code, String msg);

    void onSuccess();
}
