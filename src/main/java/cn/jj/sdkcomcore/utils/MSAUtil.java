package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * Holds the OAID of the Mobile Security Alliance identifier service. No vendor identifier
 * provider is bound in this project, so init returns 1 (no service), the OAID stays empty and
 * callers fall back to the OAID stored on the device.
 */
public class MSAUtil {
    private static final String TAG = "MSAUtil";
    private static MSAUtil instance;
    private IGeneralCallback oaidListener;
    private String oaid = "";

    public static synchronized MSAUtil getInstance() {
        if (null == instance) {
            instance = new MSAUtil();
        }
        return instance;
    }

    public int init(Context context) {
        LogUtils.logI(TAG, "no identifier provider for " + context.getPackageName());
        return 1;
    }

    public void setOAIDListener(IGeneralCallback listener) {
        this.oaidListener = listener;
    }

    public String getOAID() {
        return oaid;
    }
}
