/*
 * Stand-in for the Mapbox 2.x SDK's MarkerOptions (the SDK's renderer is native code for devices):
 * the position and icon of a marker to add.
 */
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
    LatLng mPosition;
    Sprite mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(Sprite icon) {
        mIcon = icon;
        return this;
    }

    public Marker toMarker() {
        return new Marker(mPosition, mIcon);
    }
}
