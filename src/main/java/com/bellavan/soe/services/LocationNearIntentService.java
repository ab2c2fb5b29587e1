/*
 * Turns geofence events from Location Services into user notifications about nearby locations.
 * onHandleIntent runs on the IntentService worker thread and parses the event. If the event has an
 * error, it logs the error code. If the event is an enter transition, it hands the triggering
 * geofences to showNotifications. showNotifications matches each geofence's request id against the
 * locations that MyApplication holds, and posts one notification for each match through
 * showNotification.
 */
package com.bellavan.soe.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.views.SplashScreenActivity;

import java.util.List;

/**
 * This service is used to notify the user to discover a new location
 */
public class LocationNearIntentService extends IntentService {
    private static final String TAG = LocationNearIntentService.class.getSimpleName();

    public LocationNearIntentService() {
        // The name is given to the service's worker thread.
        super(LocationNearIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only an error-free enter transition leads to notifications; exits, dwells and errors
        // post nothing.
        GeofencingEvent geoFenceEvent = GeofencingEvent.fromIntent(intent);
        if (geoFenceEvent.hasError()) {
            int errorCode = geoFenceEvent.getErrorCode();
            Log.e(TAG, "Location Services error: " + errorCode);
        } else {
            // Get the transition type.
            int transitionType = geoFenceEvent.getGeofenceTransition();
            // Test that the reported transition was of interest.
            if (Geofence.GEOFENCE_TRANSITION_ENTER == transitionType) {
                // Send notifications
                showNotifications(geoFenceEvent.getTriggeringGeofences());
            }
        }
    }

    /**
     * Identifies the location's near the user and show notification if necessary
     *
     * @param triggeringGeofences Geofence's triggered
     */
    public void showNotifications(List<Geofence> triggeringGeofences) {
        // If the application holds no locations yet, nothing is shown, even for valid geofences.
        List<Location> locations = MyApplication.getInstance().getLocations();
        if (triggeringGeofences != null && !triggeringGeofences.isEmpty() && locations != null && !locations.isEmpty()) {
            for (Geofence geofence : triggeringGeofences) {
                Location tempLocation = null;
                // Linear scan for each geofence: the first location whose id equals the request
                // id, ignoring case, wins, so a later duplicate id is never used.
                for (Location location : locations) {
                    if (location.getId().equalsIgnoreCase(geofence.getRequestId())) {
                        tempLocation = location;
                        break;
                    }
                }
                // A geofence with no matching location is skipped without logging.
                if (tempLocation != null) {
                    showNotification(tempLocation);
                }
            }
        }
    }

    private void showNotification(Location location) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("Alert!")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Did you know that you are just 100 metres from " + location.getName() +
                                ". This was used during the Second World War for clandestine operations.\n" +
                                "Click to see more."));
        Intent resultIntent = new Intent(this, SplashScreenActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives all notifications one shared
        // PendingIntent; the intent carries no extras, so a tap opens the splash screen with no
        // location selected.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is always 1, so each post replaces the one already shown: with two matched
        // geofences, only the second location's text remains.
        mNotifyMgr.notify(1, mBuilder.build());
    }
}
