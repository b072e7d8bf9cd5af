/*
 * Forwards accessibility events from a chosen set of apps to a shared callback as JSON. Callers
 * set the static fields mNotifyCallback and mListenApps, and the service reads them on every
 * event. mInstance holds the connected service from onServiceConnected until onUnbind, so
 * getInstance returns null outside that span.
 */
package cn.jj.common.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import cn.jj.common.base.CommonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Once the user enables it, hands each accessibility event of the apps in mListenApps to
 * mNotifyCallback as {"packageName":...,"eventType":...}.
 */
public class JJAccessibilityService extends AccessibilityService {
    public static final String TAG = "JJAccessibilityService";

    public static JJAccessibilityService mInstance;

    public static CommonCallback mNotifyCallback = null;
    public static String[] mListenApps = null;

    public static JJAccessibilityService getInstance() {
        return mInstance;
    }

    @Override
    protected void onServiceConnected() {
        mInstance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mInstance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        // An event is forwarded only when both statics are set and its package is in the list; the
        // list is wrapped and scanned linearly on each event.
        if (mNotifyCallback == null || mListenApps == null || packageName == null
                || !Arrays.asList(mListenApps).contains(packageName.toString())) {
            return;
        }
        try {
            mNotifyCallback.execute(new JSONObject().put("packageName", packageName)
                    .put("eventType", event.getEventType()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterrupt() {
    }
}
