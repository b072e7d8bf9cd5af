/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
