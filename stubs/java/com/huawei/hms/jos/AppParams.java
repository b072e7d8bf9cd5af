/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AccountAuthParams authScope;
    public AntiAddictionCallback antiAddictionCallback;

    public void setAuthScope(AccountAuthParams authScope) { this.authScope = authScope; }
    public void setAntiAddictionCallback(AntiAddictionCallback callback) { this.antiAddictionCallback = callback; }
}
