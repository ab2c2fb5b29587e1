package com.bellavan.soe.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.views.SplashScreenActivity;
import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationNearIntentServiceTest extends AppTest {

    private static NotificationManager notifications() {
        return (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    @Test
    public void enteringALocationNotifiesAndTheNotificationOpensTheSplash() {
        openMain(false);
        waitFor(() -> !MyApplication.getInstance().getLocations().isEmpty());
        idle();

        Location bakerStreet = new Location(LocationManager.GPS_PROVIDER);
        bakerStreet.setLatitude(51.5226);
        bakerStreet.setLongitude(-0.1580);
        bakerStreet.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(bakerStreet);
        idle();

        Intent geofenceIntent = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertEquals(LocationNearIntentService.class.getName(), geofenceIntent.getComponent().getClassName());
        Robolectric.buildService(LocationNearIntentService.class, geofenceIntent).create().get().onHandleIntent(geofenceIntent);

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).startsWith("Did you know that you are just 100 metres from Baker Street."));
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void geofenceIdsMatchLocationIdsIgnoringCaseAndUnknownOnesAreSkipped() {
        List<com.bellavan.soe.network.requests.entities.Location> locations = new Gson().fromJson(
                "[{\"id\":\"abc\",\"name\":\"Orchard Court\"},{\"id\":\"xyz\",\"name\":\"Norgeby House\"}]",
                new TypeToken<List<com.bellavan.soe.network.requests.entities.Location>>() {}.getType());
        MyApplication.getInstance().setLocations(locations);
        LocationNearIntentService service = Robolectric.buildService(LocationNearIntentService.class).create().get();

        service.showNotifications(Arrays.asList(
                new Geofence.Builder().setRequestId("nowhere").build(),
                new Geofence.Builder().setRequestId("ABC").build()));

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).contains("from Orchard Court."));
    }
}
