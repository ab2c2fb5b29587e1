/*
 * Checks the proximity screen, which reuses the locations list. Robolectric's LocationManager
 * shadow either supplies a GPS fix, supplies none or has its providers turned off. With a fix,
 * only the locations with coordinates are listed, nearest first, each with its distance. Without a
 * fix, every location is listed in the order it came, with no distance. With both providers off, a
 * dialog offers to open the location settings.
 */
package com.bellavan.soe.views.locations.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProximityLocationsTest extends LocationsScreens {

    private static void fixAt(double latitude, double longitude) {
        // A GPS fix stamped with the current time, handed to the LocationManager shadow.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /**
     * Picks the proximity entry from the drawer and waits until the list has rows.
     */
    private static MainActivity openProximity(MainActivity main) {
        pick(main, R.string.navigation_entry_proximity_locations);
        waitFor(() -> list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void withAFixTheLocationsWithCoordinatesComeNearestFirst() {
        // The fix is set before the screens open, so the proximity screen can read it when it
        // starts.
        fixAt(51.5150, -0.1575);
        MainActivity main = openProximity(openLocations(false));
        RecyclerView list = list(main);
        // Only the four locations with coordinates can be ranked by distance.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The pager navigation bar is hidden on the proximity screen.
        assertEquals(View.GONE, locationsMain(main).getView().findViewById(R.id.ll_pager_navigation).getVisibility());
        String[] excerpts = {"Where agents of F Section were briefed.", "Headquarters of the Special Operations Executive.",
                "Home of the French section.", "The code breakers' home, outside London."};
        for (int i = 0; i < excerpts.length; i++) {
            View row = row(list, i);
            assertEquals(excerpts[i], text(row, R.id.tv_snippet));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_distance).getVisibility());
        }
        // The nearest location is 144 m from the fix and stays under the 2000 m limit, so it is
        // shown in metres.
        assertEquals("144 meters", text(row(list, 0), R.id.tv_distance));
        assertTrue(text(row(list, 3), R.id.tv_distance).endsWith(" kilometers"));
        // With location on, no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutAFixTheWholeListIsShownAsItCame() {
        MainActivity main = openProximity(openLocations(false));
        RecyclerView list = list(main);
        // Without a fix, the list has every kept location, in the order the server sent them.
        assertEquals(MyApplication.getInstance().getLocations().size(), list.getAdapter().getItemCount());
        assertEquals("Headquarters of the Special Operations Executive.", text(row(list, 0), R.id.tv_snippet));
        // Rows show no distance without a fix.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_distance).getVisibility());
    }

    @Test
    public void withLocationOffTheDialogOffersTheSettings() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers are off, so no fix can come from either one.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = openProximity(openLocations(false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system location source settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
