/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        return Task.success(new AuthHuaweiId("player"));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
