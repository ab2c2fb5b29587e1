/*
 * Stand-in for Google Play services' fused LocationListener (the client needs the Google Play
 * services app on a device).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
