/*
 * Stand-in for Google Play services' Geofence (the client needs the Google Play services app on a
 * device): a circle with a request id, checked by the stand-in GeofencingApi.
 */
package com.google.android.gms.location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final long NEVER_EXPIRE = -1L;

    private final String mRequestId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    Geofence(String requestId, double latitude, double longitude, float radius) {
        mRequestId = requestId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public String getRequestId() {
        return mRequestId;
    }

    boolean contains(android.location.Location location) {
        float[] distance = new float[1];
        android.location.Location.distanceBetween(mLatitude, mLongitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= mRadius;
    }

    public static class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        /**
         * Ignored here, so only ENTER is ever reported, while the library reports the types set
         * with this call.
         */
        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        /**
         * Nothing checks that an id, a region and transitions were set; the library's build throws
         * in that case.
         */
        public Geofence build() {
            return new Geofence(mRequestId, mLatitude, mLongitude, mRadius);
        }
    }
}
