/*
 * Stand-in for the Baidu location SDK's client, a device service. The position comes from the
 * system property "baidu.location" as "longitude,latitude" and is reported as a GPS fix; without
 * it each request reports TypeCriteriaException. Once started, a fix is delivered on the main
 * thread at once and then every scan span, as long as the span is 1000 ms or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    private static BDLocation currentLocation() {
        String setting = System.getProperty("baidu.location", "");
        String[] parts = setting.split(",");
        try {
            return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(request);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(request);
    }
}
