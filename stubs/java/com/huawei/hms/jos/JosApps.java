/*
 * Stand-in for Huawei Mobile Services (HMS), a sign-in and billing service that is not rebuilt
 * here: init succeeds, sign-in succeeds silently as a new player whose real name is not verified,
 * play events are accepted, no update is offered, and an in-app purchase is always answered
 * unpaid (IapApiException 1). Tasks complete at once.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    public static class AppUpdateClient {
        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        }
    }
}
