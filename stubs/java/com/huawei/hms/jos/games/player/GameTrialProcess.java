/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onCheckRealNameResult(boolean isPassRealName);

    void onTrialTimeout();
}
