/*
 * Stand-in for Google Play services' FusedLocationProviderApi (the client needs the Google Play
 * services app on a device): the newest fix of the enabled providers, and updates from all of them,
 * through Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = getLocationManager(client);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        removeLocationUpdates(client, listener);
        mListeners.put(listener, platformListener);
        LocationManager locationManager = getLocationManager(client);
        for (String provider : locationManager.getProviders(true)) {
            // Only the request's interval is used; priority, fastest interval and smallest
            // displacement are ignored here, while the library applies them.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0, platformListener, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            getLocationManager(client).removeUpdates(platformListener);
        }
    }
}
