/*
 * Shows locations of one LocationType in a RecyclerView. For ALL it lists the shared application
 * locations in their given order. For PROXIMITY it keeps only entries with coordinates, stamps
 * each with its distance from the parent's last fix and sorts them nearest first. For VISITED it
 * requests a separate list from the server and fills the adapter when
 * EVENT_LOCATIONS_VISITED_PLACES arrives. setUIComponents attaches the adapter and sets the
 * header; for non-VISITED types it also does the first fill, and for PROXIMITY it offers location
 * settings when GeneralUtils.checkForLocation fails.
 */
package com.bellavan.soe.views.locations.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventLocationsVisitedPlaces;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.GeneralUtils;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.views.locations.adapters.LocationsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentLocationsMainList extends FragmentLocationsMainBase {
    private FragmentLocationsBase.LocationType mCurrentLocationType;

    private RecyclerView mRecyclerView;
    private LocationsAdapter mAdapter;

    private TextView mNavigationBarTitle;

    /**
     * The icon and title are read by the base extractArguments, and the type ordinal by this
     * class's override.
     */
    public static FragmentLocationsMainBase newInstance(FragmentLocationsBase.LocationType locationType) {
        FragmentLocationsMainList newFragment = new FragmentLocationsMainList();
        Bundle arguments = new Bundle();
        arguments.putInt(AppConstants.EXTRA_BAR_ICON, R.drawable.ic_locations_list);
        arguments.putInt(AppConstants.EXTRA_BAR_TITLE, R.string.locations_list);
        arguments.putInt(AppConstants.EXTRA_LOCATION_TYPE, locationType.ordinal());

        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations_main_list, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_locations);
        // use this setting to improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        mNavigationBarTitle = (TextView) view.findViewById(R.id.tv_list_title);

        return view;
    }

    @Override
    protected void setUIComponents() {
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new LocationsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        int title = 0;
        // Each LocationType maps to its own header string.
        switch (mCurrentLocationType) {
            case ALL:
                title = R.string.locations_near_locations;
                break;
            case PROXIMITY:
                title = R.string.locations_near_locations_proximity;
                break;
            case VISITED:
                title = R.string.locations_near_locations_visited;
                break;
        }

        mNavigationBarTitle.setText(title);

        // VISITED is not filled here; its list comes from the request started in loadData.
        if(mCurrentLocationType != FragmentLocationsBase.LocationType.VISITED) {
            updateLocations();
        }

        // Without location access the proximity list has no fix to measure from, so the user is
        // offered the settings screen.
        if (mCurrentLocationType == FragmentLocationsBase.LocationType.PROXIMITY && !GeneralUtils.checkForLocation(getActivity())) {
            showRequestLocationDialog();
        }
    }

    @Override
    protected void loadData() {
        // Only VISITED fetches here; the response arrives as EVENT_LOCATIONS_VISITED_PLACES in
        // onEventMainThread. Other types read the shared list in updateLocations.
        if(mCurrentLocationType == FragmentLocationsBase.LocationType.VISITED) RequestManager.getInstance().getLocationsVisitedPlaces(TAG);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(AppConstants.EXTRA_LOCATION_TYPE, mCurrentLocationType.ordinal());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void extractArguments(Bundle bundle) {
        // The base class reads the icon and title first; this override adds the type.
        super.extractArguments(bundle);

        // A missing key defaults to ALL, as in the parent fragment.
        mCurrentLocationType = FragmentLocationsBase.LocationType.values()[bundle.getInt(AppConstants.EXTRA_LOCATION_TYPE, FragmentLocationsBase.LocationType.ALL.ordinal())];
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        GeneralEvent.Event eventType = event.getEventType();
        // The visited list replaces mLocations as it came from the server. It is passed with
        // false, the same flag updateLocations uses when no distances were computed.
        if (eventType == GeneralEvent.Event.EVENT_LOCATIONS_VISITED_PLACES) {
            EventLocationsVisitedPlaces visitedPlaces = (EventLocationsVisitedPlaces) event;
            mLocations = visitedPlaces.getLocations();
            mAdapter.setEntries(mLocations, false);
        } else {
            // All other events go to the base, where EVENT_LOCATIONS leads back to
            // updateLocations.
            super.onEventMainThread(event);
        }
    }

    /**
     * Called by the parent on each new fix, by refreshVisitedPlaces, and from EVENT_LOCATIONS.
     */
    public synchronized void updateLocations() {
        if(mCurrentLocationType == FragmentLocationsBase.LocationType.VISITED) {
            // VISITED refreshes by fetching from the server again rather than reading the shared
            // list.
            loadData();
        } else {
            Location lastLocation = null;

            // With no fix, or for ALL, this shared list is shown unchanged and unsorted.
            mLocations = MyApplication.getInstance().getLocations();
            if (mCurrentLocationType == FragmentLocationsBase.LocationType.PROXIMITY) {
                // The cast assumes the parent is FragmentLocationsMain.
                FragmentLocationsMain parent = (FragmentLocationsMain) getParentFragment();
                if (parent != null) {
                    lastLocation = parent.getLastLocation();
                }

                if (lastLocation != null) {
                    // Sorting a new list leaves the order of the shared list untouched.
                    // setDistance still writes into the shared entries.
                    List<com.bellavan.soe.network.requests.entities.Location> filteredLocations = new ArrayList<>();

                    for (com.bellavan.soe.network.requests.entities.Location tempLocation : mLocations) {
                        // Entries without a valid location, or whose coordinates come back null,
                        // are left out of the proximity list.
                        if (tempLocation.hasValidLocation()) {
                            double[] coordinates = tempLocation.getFormattedLocation();

                            if (coordinates != null) {
                                float[] retrievedDistances = new float[1];
                                // distanceBetween writes meters into the first slot, and the int
                                // cast truncates it; for example, 152.8 m is stored as 152.
                                Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), coordinates[0], coordinates[1], retrievedDistances);
                                tempLocation.setDistance((int) retrievedDistances[0]);
                                filteredLocations.add(tempLocation);
                            }
                        }
                    }

                    mLocations = filteredLocations;
                    Collections.sort(mLocations, new Comparator<com.bellavan.soe.network.requests.entities.Location>() {
                        @Override
                        public int compare(com.bellavan.soe.network.requests.entities.Location lhs, com.bellavan.soe.network.requests.entities.Location rhs) {
                            // Ascending by distance, with equal distances kept as ties; for
                            // example, 120 sorts before 450.
                            return (lhs.getDistance() > rhs.getDistance()) ? 1 : ((lhs.getDistance() < rhs.getDistance()) ? -1 : 0);
                        }
                    });
                }
            }
            // The flag is true only when distances were computed for a PROXIMITY list.
            mAdapter.setEntries(mLocations, (mCurrentLocationType == FragmentLocationsBase.LocationType.PROXIMITY && lastLocation != null));
        }
    }

    private void showRequestLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.request_location_message)
                .setTitle(R.string.request_location_title)
                .setPositiveButton(R.string.request_location_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog closes first, then the location settings screen opens through
                        // IntentCreator.
                        getActivity().startActivity(IntentCreator.openLocationSettings());
                    }
                })
                .setNegativeButton(R.string.request_location_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
