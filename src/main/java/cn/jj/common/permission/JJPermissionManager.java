package cn.jj.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import cn.jj.common.log.JJLog;

/**
 * Runtime permission checks. A permission that is not granted is requested from the system, and
 * the caller is answered with the state at the time of the call.
 */
public class JJPermissionManager {
    public static final String TAG = "JJPermissionManager";
    public static final int REQUEST_CODE = 1001;

    /**
     * reason is the text shown to the user with the request; request asks the system when the
     * permission is not granted.
     */
    public static boolean checkPermission(Activity activity, String permission, String reason, boolean request) {
        boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && request) {
            JJLog.i(TAG, "request " + permission + ": " + reason);
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        }
        return granted;
    }

    public static void askPermission(Activity activity, String permission, JJPermissionResponseInterface response) {
        response.doByPermissionCheck(checkPermission(activity, permission, "", true));
    }
}
