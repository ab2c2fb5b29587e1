/*
 * Stand-in for Google Play services' GeofencingApi (the client needs the Google Play services app on
 * a device): watches Android's LocationManager, and when a location update falls inside geofences
 * it was outside before, sends their PendingIntent with the ENTER transition and their ids.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeofencingApi {
    private final Map<PendingIntent, android.location.LocationListener> mRegistrations = new HashMap<>();

    public void addGeofences(GoogleApiClient client, final List<Geofence> geofences, final PendingIntent pendingIntent) {
        final Context context = client.getContext().getApplicationContext();
        final Set<String> inside = new HashSet<>();
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                ArrayList<String> entered = new ArrayList<>();
                for (Geofence geofence : geofences) {
                    // Leaving a geofence only clears its entry in inside, and no EXIT transition
                    // is sent, unlike the library, which reports exits for geofences registered
                    // for them.
                    if (!geofence.contains(location)) {
                        inside.remove(geofence.getRequestId());
                    } else if (inside.add(geofence.getRequestId())) {
                        entered.add(geofence.getRequestId());
                    }
                }
                if (!entered.isEmpty()) {
                    Intent fillIn = new Intent()
                            .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                            .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, entered);
                    try {
                        pendingIntent.send(context, 0, fillIn);
                    } catch (PendingIntent.CanceledException e) {
                        removeGeofences(context, pendingIntent);
                    }
                }
            }
        };
        // Drops every geofence added earlier with this PendingIntent, whereas the library keeps
        // them and replaces only those with the same request id.
        removeGeofences(context, pendingIntent);
        mRegistrations.put(pendingIntent, platformListener);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
        }
    }

    public void removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        removeGeofences(client.getContext(), pendingIntent);
    }

    private void removeGeofences(Context context, PendingIntent pendingIntent) {
        android.location.LocationListener platformListener = mRegistrations.remove(pendingIntent);
        if (platformListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
        }
    }
}
