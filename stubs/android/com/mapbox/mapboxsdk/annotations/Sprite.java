/*
 * Stand-in for the Mapbox 2.x SDK's Sprite (the SDK's renderer is native code for devices): the
 * drawable a marker shows.
 */
package com.mapbox.mapboxsdk.annotations;

import android.graphics.drawable.Drawable;

public class Sprite {
    private final Drawable mDrawable;

    Sprite(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
