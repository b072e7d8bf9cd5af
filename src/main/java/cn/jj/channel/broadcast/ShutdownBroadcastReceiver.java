package cn.jj.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.channel.callback.ITKChannelCallback;

/**
 * Tells the callback, with the intent's action, that the device is shutting down.
 */
public class ShutdownBroadcastReceiver extends BroadcastReceiver {
    private final ITKChannelCallback callback;

    public ShutdownBroadcastReceiver(ITKChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onMsgResp(0, intent.getAction());
    }
}
