package cn.jj.www.jjopenplatformkernel;

/**
 * The object native code calls back; it passes each notification to the handler set with
 * setKernelNotify.
 */
public class KernelEventCallback implements KernelNotifyListener {
    private KernelNotifyHandler kernelNotify;

    public void setKernelNotify(KernelNotifyHandler kernelNotify) {
        this.kernelNotify = kernelNotify;
    }

    @Override
    public void OnNotifyMsg(int nEventType, int nSessionWithoutEs, byte[] pUserData) {
        if (null != kernelNotify) {
            kernelNotify.OnNotifyMsg(nEventType, nSessionWithoutEs, pUserData);
        }
    }

    @Override
    public void OnNotifyTimeout(int nTimeoutSession) {
        if (null != kernelNotify) {
            kernelNotify.OnNotifyTimeout(nTimeoutSession);
        }
    }

    @Override
    public void OnNotifyConnectSuccess(int nConnectSession) {
        if (null != kernelNotify) {
            kernelNotify.OnNotifyConnectSuccess(nConnectSession);
        }
    }

    @Override
    public void OnNotifyConnectExceededRetryCount(int nConnectSession) {
        if (null != kernelNotify) {
            kernelNotify.OnNotifyConnectExceededRetryCount(nConnectSession);
        }
    }

    @Override
    public void OnNotifyDisconnect(int nSession) {
        if (null != kernelNotify) {
            kernelNotify.OnNotifyDisconnect(nSession);
        }
    }
}
