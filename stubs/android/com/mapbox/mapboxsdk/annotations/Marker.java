/*
 * Stand-in for the Mapbox 2.x SDK's Marker (the SDK's renderer is native code for devices): a
 * position and icon shown by the stand-in MapView, with the info window it opened for it.
 */
package com.mapbox.mapboxsdk.annotations;

import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private final LatLng mPosition;
    private final Sprite mIcon;
    private View mInfoWindow;

    Marker(LatLng position, Sprite icon) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Sprite getIcon() {
        return mIcon;
    }

    public void setInfoWindow(View infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
    }

    public View getInfoWindow() {
        return mInfoWindow;
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.getParent() != null) {
            ((ViewGroup) mInfoWindow.getParent()).removeView(mInfoWindow);
        }
        mInfoWindow = null;
    }
}
