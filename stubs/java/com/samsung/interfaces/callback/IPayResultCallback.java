/* Stand-in for the Samsung IAppPay pay callback (see com.samsung.sdk.main.IAppPay). */
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
