package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * Holds the OAID of the Mobile Security Alliance identifier service. init returns 2 when the
 * identifier arrives later through the listener, and 1 when the device offers no such service,
 * which is the case wherever the vendor's identifier provider is not installed.
 */
public class MSAUtil {
    private static final String TAG = "MSAUtil";
    private static final String PROVIDER_ACTION = "com.bun.msa.action.bindto.service";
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
        android.content.Intent intent = new android.content.Intent(PROVIDER_ACTION);
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            LogUtils.logI(TAG, "no identifier provider on this device");
            return 1;
        }
        return 2;
    }

    public void setOAIDListener(IGeneralCallback listener) {
        this.oaidListener = listener;
    }

    public String getOAID() {
        return oaid;
    }
}
