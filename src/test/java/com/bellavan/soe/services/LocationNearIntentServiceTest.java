/*
 * Tests on top of AppTest's backend and activity handling that LocationNearIntentService posts a
 * notification for an entered geofence. The first test signs in, opens the main screen and waits
 * for the locations. It then moves the simulated GPS position, expects the resulting service
 * start, and runs the service on that intent by hand. The second test skips the location and
 * backend path: it stores locations directly and passes built Geofence objects to
 * showNotifications.
 */
package com.bellavan.soe.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.views.MainActivity;
import com.bellavan.soe.views.SplashScreenActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationNearIntentServiceTest extends AppTest {

    private static NotificationManager notifications() {
        return (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification notification) {
        // The notification must carry EXTRA_BIG_TEXT; otherwise reading it throws.
        return notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    /**
     * Moves the device to the coordinates and hands the geofence intent that this sends on to the
     * service; the latest notification's text.
     */
    private static String enter(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Runs the main-looper work queued by the new fix, after which a service start is
        // expected.
        idle();

        // Takes the next service start recorded on the application; the test expects it to target
        // LocationNearIntentService.
        Intent geofenceIntent = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(LocationNearIntentService.class.getName(), geofenceIntent.getComponent().getClassName());
        // The service is created and onHandleIntent is called on this thread, so the notification
        // exists when the call returns.
        Robolectric.buildService(LocationNearIntentService.class, geofenceIntent).create().get().onHandleIntent(geofenceIntent);
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // The second enter in the first test also expects exactly one notification, so the new
        // notification must take the earlier one's place.
        assertEquals(1, posted.size());
        return text(posted.get(0));
    }

    @Test
    public void enteringALocationNotifiesAndTheNotificationOpensTheSplash() {
        MainActivity main = openMain(false);
        // The locations come from the backend asynchronously. The extra idle runs work queued
        // after they arrive, before the API client is checked.
        waitFor(() -> !MyApplication.getInstance().getLocations().isEmpty());
        idle();
        // Reads the activity's private mApiClient field by reflection.
        GoogleApiClient client = ReflectionHelpers.getField(main, "mApiClient");
        assertTrue(client.isConnected());

        assertTrue(enter(51.5226, -0.1580).startsWith("Did you know that you are just 100 metres from Baker Street."));
        // The notification's PendingIntent must open the splash screen.
        Intent opens = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
        // The list holds a location without coordinates before this one.
        assertTrue(enter(51.9977, -0.7407).contains("from Bletchley Park."));

        // Destroying the main activity must disconnect the client. The @After call later skips
        // activities that are already destroyed.
        destroyActivities();
        assertFalse(client.isConnected());
    }

    @Test
    public void geofenceIdsMatchLocationIdsIgnoringCaseAndUnknownOnesAreSkipped() {
        // Two locations with ids and names but no coordinates; showNotifications here needs only
        // those two fields.
        List<com.bellavan.soe.network.requests.entities.Location> locations = new Gson().fromJson(
                "[{\"id\":\"abc\",\"name\":\"Orchard Court\"},{\"id\":\"xyz\",\"name\":\"Norgeby House\"}]",
                new TypeToken<List<com.bellavan.soe.network.requests.entities.Location>>() {}.getType());
        MyApplication.getInstance().setLocations(locations);
        // Built without an intent, because showNotifications is called directly.
        LocationNearIntentService service = Robolectric.buildService(LocationNearIntentService.class).create().get();

        // "nowhere" matches no id and adds nothing; "ABC" matches "abc" even though the case
        // differs.
        service.showNotifications(Arrays.asList(
                new Geofence.Builder().setRequestId("nowhere").build(),
                new Geofence.Builder().setRequestId("ABC").build()));

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification, which shows that the unknown id added none.
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).contains("from Orchard Court."));
    }
}
