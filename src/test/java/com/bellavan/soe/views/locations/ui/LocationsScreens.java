/*
 * Helpers shared by the locations tests to reach the screens that MainActivity holds:
 * FragmentLocationsBase in the container, whose view is the outer pager with the list and map
 * screen on page 0 and the detail on page 1, and the child fragments found inside it. Views are
 * looked up by resource id, and rows are made straight from a RecyclerView's adapter. openDetail
 * and openDetailFromList open a location's detail by matching its excerpt to a row. They return
 * only once the detail shows that name and has related items.
 */
package com.bellavan.soe.views.locations.ui;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.views.MainActivity;
import com.mapbox.mapboxsdk.views.MapView;

import static org.junit.Assert.assertEquals;

/**
 * Helpers to reach the locations screens inside MainActivity.
 */
public abstract class LocationsScreens extends AppTest {

    /**
     * Waits until MyApplication holds the locations from the server, then idles so the screens can
     * bind them.
     */
    protected MainActivity openLocations(boolean guest) {
        MainActivity main = openMain(guest);
        waitFor(() -> !MyApplication.getInstance().getLocations().isEmpty());
        idle();
        return main;
    }

    protected static FragmentLocationsBase base(MainActivity main) {
        // On the locations screen, the container fragment is a FragmentLocationsBase; the cast
        // fails on any other screen.
        return (FragmentLocationsBase) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the given type and throws AssertionError if there is
        // none.
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static int page(MainActivity main) {
        // The base fragment's root view is itself the outer ViewPager.
        return ((ViewPager) base(main).getView()).getCurrentItem();
    }

    protected static FragmentLocationsMain locationsMain(MainActivity main) {
        return child(base(main), FragmentLocationsMain.class);
    }

    protected static View detail(MainActivity main) {
        return child(base(main), FragmentLocationsDetail.class).getView();
    }

    protected static View multimedia(MainActivity main) {
        return child(base(main), FragmentLocationsMultimedia.class).getView();
    }

    protected static RecyclerView list(MainActivity main) {
        // The list page's RecyclerView, found inside the FragmentLocationsMainList child.
        return (RecyclerView) child(locationsMain(main), FragmentLocationsMainList.class).getView().findViewById(R.id.rv_locations);
    }

    protected static MapView map(MainActivity main) {
        // The map page's MapView, found inside the FragmentLocationsMainMap child.
        return (MapView) child(locationsMain(main), FragmentLocationsMainMap.class).getView().findViewById(R.id.mapboxMapView);
    }

    /**
     * The row the adapter makes for a position, whether or not it is on screen.
     */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView recyclerView, int position) {
        // The raw adapter type lets holders be made and bound without knowing the adapter's own
        // holder class.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        // The row is bound but never attached, so click listeners set while binding still work
        // while layout values do not.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static LocationManager locationManager() {
        return (LocationManager) MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Opens the detail of the list row with that name, through its "read more".
     */
    protected static View openDetail(MainActivity main, String name) {
        String excerpt = null;
        // Looks up the excerpt by name, with the last match winning; if no location has the name,
        // excerpt stays null, no row matches and the AssertionError below is thrown.
        for (Location location : MyApplication.getInstance().getLocations()) {
            if (location.getName().equals(name)) {
                excerpt = location.getExcerpt();
            }
        }
        RecyclerView locations = list(main);
        for (int i = 0; i < locations.getAdapter().getItemCount(); i++) {
            View row = row(locations, i);
            // Rows show the excerpt, not the name, in tv_snippet, so the excerpt is what
            // identifies the row.
            if (text(row, R.id.tv_snippet).equals(excerpt)) {
                row.findViewById(R.id.tv_readmore).performClick();
                idle();
                assertEquals(1, page(main));
                // Waits for the name and for at least one related item, so the detail has finished
                // loading before it is returned.
                waitFor(() -> text(detail(main), R.id.tv_location).equals(name)
                        && ((RecyclerView) detail(main).findViewById(R.id.rv_related)).getAdapter().getItemCount() > 0);
                return detail(main);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Switches the all-locations screen to its list, then opens the detail as openDetail does.
     */
    protected static View openDetailFromList(MainActivity main, String name) {
        // The bar icon moves the inner pager from the map to the list.
        locationsMain(main).getView().findViewById(R.id.iv_bar_icon).performClick();
        idle();
        return openDetail(main, name);
    }

    protected static ViewGroup group(View parent, int id) {
        return (ViewGroup) parent.findViewById(id);
    }
}
