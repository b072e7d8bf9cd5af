package jj.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Moves kernel events, which arrive on the kernel's thread, onto the main thread and hands them
 * to the manager's listeners.
 */
public class NativeEventHandler extends Handler {
    private final Context context;

    public NativeEventHandler(Context context) {
        super(context.getMainLooper());
        this.context = context;
    }

    public void sendEvent(int eventType, int session, String eventData) {
        obtainMessage(eventType, session, 0, eventData).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        CoreManager.getInstance(context).notifyListeners(msg.what, msg.arg1, (String) msg.obj);
    }
}
