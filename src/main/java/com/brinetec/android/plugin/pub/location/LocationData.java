/*
 * Holds one process-wide longitude and latitude pair, created lazily and unsynchronized on the
 * first getInstance call.
 */
package com.brinetec.android.plugin.pub.location;

public class LocationData {
    public double longitude;
    public double latitude;

    public static LocationData instance;

    public static LocationData getInstance() {
        if (instance == null)
            instance = new LocationData();

        return instance;
    }
}
