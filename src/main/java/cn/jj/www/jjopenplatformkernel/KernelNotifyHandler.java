package cn.jj.www.jjopenplatformkernel;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import jj.core.manager.NativeEventHandler;

/**
 * Decodes kernel messages as UTF-8 text and hands them to the event handler; connection changes
 * carry no data and are logged.
 */
public class KernelNotifyHandler implements KernelNotifyListener {
    private static final String TAG = "KernelNotifyHandler";
    private NativeEventHandler eventHandler;

    public KernelNotifyHandler(Context context) {
    }

    public void setEventHandler(NativeEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void OnNotifyMsg(int nEventType, int nSessionWithoutEs, byte[] pUserData) {
        String data = null == pUserData ? "" : new String(pUserData, java.nio.charset.StandardCharsets.UTF_8);
        LogUtils.logI(TAG, "OnNotifyMsg type:" + nEventType + ", session:" + nSessionWithoutEs);
        if (null != eventHandler) {
            eventHandler.sendEvent(nEventType, nSessionWithoutEs, data);
        }
    }

    @Override
    public void OnNotifyTimeout(int nTimeoutSession) {
        LogUtils.logI(TAG, "OnNotifyTimeout session:" + nTimeoutSession);
    }

    @Override
    public void OnNotifyConnectSuccess(int nConnectSession) {
        LogUtils.logI(TAG, "OnNotifyConnectSuccess session:" + nConnectSession);
    }

    @Override
    public void OnNotifyConnectExceededRetryCount(int nConnectSession) {
        LogUtils.logI(TAG, "OnNotifyConnectExceededRetryCount session:" + nConnectSession);
    }

    @Override
    public void OnNotifyDisconnect(int nSession) {
        LogUtils.logI(TAG, "OnNotifyDisconnect session:" + nSession);
    }
}
