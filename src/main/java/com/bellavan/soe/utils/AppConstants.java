/*
 * Holds app-wide constants: intent extra keys built on the package name, the map style and default
 * camera, timings in milliseconds, guest profile defaults and the network timeout.
 */
package com.bellavan.soe.utils;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Site constants
 */
public class AppConstants {
    public static final String MAIN_PACKAGE = "com.bellavan.soe";
    /**
     * Each key is prefixed with MAIN_PACKAGE, which keeps it distinct from other apps' extras;
     * IntentCreator uses these keys in the bundles it builds.
     */
    public static final String EXTRA_INITIAL_TUTORIAL = MAIN_PACKAGE + ".intent.extra.EXTRA_INITIAL_TUTORIAL";
    public static final String EXTRA_BAR_TITLE = MAIN_PACKAGE + ".intent.extra.EXTRA_BAR_TITLE";
    public static final String EXTRA_BAR_ICON = MAIN_PACKAGE + ".intent.extra.EXTRA_BAR_ICON";
    public static final String EXTRA_POSITION = MAIN_PACKAGE + ".intent.extra.EXTRA_POSITION";
    public static final String EXTRA_DETAIL = MAIN_PACKAGE + ".intent.extra.EXTRA_DETAIL";
    public static final String EXTRA_VIDEO_ID = MAIN_PACKAGE + ".intent.extra.EXTRA_VIDEO_ID";
    public static final String EXTRA_LOCATION_TYPE = MAIN_PACKAGE + ".intent.extra.EXTRA_LOCATION_TYPE";
    public static final String EXTRA_LOCATION_SCREEN = MAIN_PACKAGE + ".intent.extra.EXTRA_LOCATION_SCREEN";
    public static final String MAPBOX_STYLES = "mapbox://styles/example-account/example-style-id";
    public static final LatLng MAPBOX_CENTER_LOCATION = new LatLng(51.5, -0.083333);
    public static final int MAPBOX_DEFAULT_ZOOM_LEVEL = 11;
    public static final int TUTORIAL_MAX_PAGES = 3;
    public static final int SPLASH_SCREEN_TIME = 3000; // 3 seconds
    public static final int EXIT_TIMER_IN_MILLIS = 2000; // 2 seconds

    public static final int INVALID_ID = -1;
    /**
     * Up to this distance formatDistance gives metres, beyond it kilometres.
     */
    public static final int LOCATION_PROXIMITY_MAX_DISTANCE = 2000; // 2000 meters

    public static final String GUEST_NAME = "Guest";
    public static final String GUEST_EMAIL = "guest@email.com";

    public static final String DONATION_PHONENUMBER = "70070";

    /**
     * GeneralUtils applies this value to both the connect timeout and the read timeout, so a
     * connection check can wait up to 60000 ms in each phase.
     */
    public static final int CONNECTION_TIMEOUT = 60000; // 60 seconds
}
