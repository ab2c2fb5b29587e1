/*
 * Checks the all-locations screen, which is a pager holding a map page and a list page. Markers
 * appear only for locations that have coordinates, and a marker's info window or a row's "read
 * more" moves the outer pager to the detail. When the screen is opened again, it first draws from
 * the locations MyApplication kept and then redraws from the new answer without doubling the
 * markers. The helpers come from LocationsScreens.
 */
package com.bellavan.soe.views.locations.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.views.MainActivity;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryOption;
import com.mapbox.mapboxsdk.views.MapView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AllLocationsTest extends LocationsScreens {

    private static List<View> markers(MapView map) {
        // Markers are counted as the map view's ImageView children; the map view may hold other
        // children as well.
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                markers.add(map.getChildAt(i));
            }
        }
        return markers;
    }

    @Test
    public void theMapShowsOneMarkerPerLocationWhoseInfoWindowOpensTheDetail() {
        MainActivity main = openLocations(false);
        MapView map = map(main);
        // The fifth location has no coordinates.
        List<View> markers = markers(map);
        // Of the five locations the server returns, only four can be placed on the map.
        assertEquals(4, markers.size());

        markers.get(1).performClick();
        // The info window is taken to be the child added last, right after the marker click.
        View infoWindow = map.getChildAt(map.getChildCount() - 1);
        assertEquals("Where agents of F Section were briefed.", text(infoWindow, R.id.tv_snippet));
        infoWindow.performClick();
        idle();
        // Page 1 of the outer pager is the detail.
        assertEquals(1, page(main));
        waitFor(() -> text(detail(main), R.id.tv_location).equals("Orchard Court"));

        // Opened again, the map is drawn from the kept locations, then again from the new answer.
        for (NavigationEntryOption option : new NavigationEntryOption[] {NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_VISITED_PLACES, NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL}) {
            // The list reference is kept so the wait below can tell, by identity, when a newer
            // list has replaced it.
            List<Location> kept = MyApplication.getInstance().getLocations();
            main.onNavigationDrawerItemSelected(option);
            idle();
            // The check uses != on the reference, so it ends only when MyApplication holds a new
            // list object, not merely a list with the same contents.
            waitFor(() -> MyApplication.getInstance().getLocations() != kept);
            idle();
        }
        // After two reloads there are still four markers, and mMapping has four entries, so
        // nothing was added twice.
        assertEquals(4, markers(map(main)).size());
        assertEquals(4, child(locationsMain(main), FragmentLocationsMainMap.class).mMapping.size());
    }

    @Test
    public void theBarSwitchesToTheListWhoseReadMoreOpensTheDetail() {
        MainActivity main = openLocations(false);
        View bar = locationsMain(main).getView();
        ViewPager pager = bar.findViewById(R.id.viewpager);
        // Page 0 of the inner pager is the map.
        assertEquals(0, pager.getCurrentItem());
        bar.findViewById(R.id.iv_bar_icon).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // On the list page, the bar's title reads "MAP" and offers the way back.
        assertEquals("MAP", text(bar, R.id.tv_bar_title));

        RecyclerView list = list(main);
        // The list has all five locations, including the one the map leaves out.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Headquarters of the Special Operations Executive.", text(first, R.id.tv_snippet));
        // No location fix is set here, so rows show no distance.
        assertEquals(View.GONE, first.findViewById(R.id.tv_distance).getVisibility());
        first.findViewById(R.id.tv_readmore).performClick();
        idle();
        assertEquals(1, page(main));
        waitFor(() -> text(detail(main), R.id.tv_location).equals("Baker Street"));

        // Clicking the bar title takes the pager back to the map.
        bar.findViewById(R.id.tv_bar_title).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
