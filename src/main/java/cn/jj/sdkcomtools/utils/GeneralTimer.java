package cn.jj.sdkcomtools.utils;

import android.os.Handler;
import android.os.Looper;

import cn.jj.sdkcomtools.utils.Interface.TimerCallback;

/**
 * Runs a callback on the main thread after delay ms, then every period ms; a period of 0 runs it
 * once.
 */
public class GeneralTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void start(long delay, final long period, final TimerCallback callback) {
        stop();
        task = new Runnable() {
            @Override
            public void run() {
                if (period > 0) {
                    handler.postDelayed(this, period);
                }
                callback.doRepeat();
            }
        };
        handler.postDelayed(task, delay);
    }

    public void stop() {
        if (null != task) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
