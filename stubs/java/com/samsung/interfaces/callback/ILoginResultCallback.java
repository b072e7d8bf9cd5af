/* Stand-in for the Samsung IAppPay login callback (see com.samsung.sdk.main.IAppPay). */
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
    void onCanceled();

    void onFaild(String errorCode, String errorMessage);

    void onSuccess(String signValue, Map<String, String> dto);
}
