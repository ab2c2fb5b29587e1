/*
 * Stand-in for the Mapbox 2.x SDK's LatLng (the SDK's renderer is native code for devices): a
 * latitude and a longitude in degrees.
 */
package com.mapbox.mapboxsdk.geometry;

public class LatLng {
    private final double mLatitude;
    private final double mLongitude;

    public LatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
