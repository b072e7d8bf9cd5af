package tk.sdk.core.util;

import android.content.Context;

import cn.jj.sdkcomtools.utils.JSONUtils;
import jj.core.manager.CoreManager;

public class ZYSdkHelper {
    public static String appId = "";

    /**
     * True when the current CoreManager user is a guest, login type 1.
     */
    public static boolean isTourist(Context context) {
        String user = CoreManager.getInstance(context).getCurrentUserLogin();
        return 1 == JSONUtils.getInt(user, "LoginType", 0);
    }
}
