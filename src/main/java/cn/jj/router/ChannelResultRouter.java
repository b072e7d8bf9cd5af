package cn.jj.router;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * Hands each result to the callback registered under its id: the host registers for the channel
 * results (120 init, 121 splash init, 122 login, 125 pay, 126 user info, 128 logout, 129 exit, 130
 * real-name info, 132 real-name auth, 133 online time), and the adapters for the platform replies
 * that ChannelBase forwards. A callback registered once is dropped after its first result.
 */
public class ChannelResultRouter {
    private static final String TAG = "ChannelResultRouter";
    private static final Map<Integer, IGeneralCallback> callbacks = new HashMap<Integer, IGeneralCallback>();
    private static final Set<Integer> onceIds = new HashSet<Integer>();

    public static synchronized void registerCallback(int id, IGeneralCallback callback, boolean once) {
        callbacks.put(id, callback);
        if (once) {
            onceIds.add(id);
        } else {
            onceIds.remove(id);
        }
    }

    public static void dispatch(int id, int code, String result) {
        LogUtils.logI(TAG, "dispatch id:" + id + " code:" + code);
        IGeneralCallback callback;
        synchronized (ChannelResultRouter.class) {
            callback = onceIds.remove(id) ? callbacks.remove(id) : callbacks.get(id);
        }
        if (null != callback) {
            callback.onMsgResp(code, result);
        }
    }
}
