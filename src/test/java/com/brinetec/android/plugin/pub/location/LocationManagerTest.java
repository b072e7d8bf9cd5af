package com.brinetec.android.plugin.pub.location;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void fixesReachTheListenerEveryTenSeconds() {
        System.setProperty("baidu.location", "116.40,39.90");
        List<Integer> types = new ArrayList<>();
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
        manager.setListener(new LocationManager.LocationCallback() {
            @Override
            public void onLocation(double longitude, double latitude) {
                LocationData.getInstance().longitude = longitude;
                LocationData.getInstance().latitude = latitude;
            }

            @Override
            public void onLocationType(int loctype) {
                types.add(loctype);
            }
        });
        manager.start();
        manager.start();
        ShadowLooper.idleMainLooper();
        assertEquals(116.40, LocationData.getInstance().longitude, 1e-9);
        assertEquals(39.90, LocationData.getInstance().latitude, 1e-9);
        System.clearProperty("baidu.location");
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of(61, 62), types);
        manager.stop();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, types.size());
    }
}
