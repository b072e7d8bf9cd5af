/*
 * Stand-in for the Baidu location SDK's BDLocation (a device location service): one fix with its
 * coordinates and result type.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int TypeServerCheckKeyError = 505;

    private final int locType;
    private final double longitude;
    private final double latitude;

    BDLocation(int locType, double longitude, double latitude) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
