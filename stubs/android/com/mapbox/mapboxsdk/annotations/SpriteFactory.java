/*
 * Stand-in for the Mapbox 2.x SDK's SpriteFactory (the SDK's renderer is native code for devices):
 * makes marker icons from drawables.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.views.MapView;

public class SpriteFactory {

    public SpriteFactory(MapView mapView) {
    }

    public Sprite fromDrawable(Drawable drawable) {
        return new Sprite(drawable);
    }
}
