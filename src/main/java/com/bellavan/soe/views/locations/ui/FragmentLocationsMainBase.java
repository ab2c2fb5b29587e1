/*
 * Base for the map and list pages held by FragmentLocationsMain. It keeps the bar icon and title
 * resource IDs from the arguments, saves them with the instance state and holds the current
 * location list. On EVENT_LOCATIONS it calls the subclass's updateLocations. Detail requests are
 * forwarded to the parent FragmentLocationsMain.
 */
package com.bellavan.soe.views.locations.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentLocationsMainBase extends BaseFragment {
    /**
     * INVALID_ID marks "not supplied". The parent skips updating the bar for it.
     */
    protected int mBarIcon = AppConstants.INVALID_ID;

    protected int mBarTitle = AppConstants.INVALID_ID;

    /**
     * Subclasses assign a new list on each update rather than editing this one.
     */
    protected List<Location> mLocations = new ArrayList<>();

    @Override
    protected void extractArguments(Bundle bundle) {
        mBarIcon = bundle.getInt(AppConstants.EXTRA_BAR_ICON, AppConstants.INVALID_ID);
        mBarTitle = bundle.getInt(AppConstants.EXTRA_BAR_TITLE, AppConstants.INVALID_ID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the argument keys so the same extractArguments reading applies.
        outState.putInt(AppConstants.EXTRA_BAR_ICON, mBarIcon);
        outState.putInt(AppConstants.EXTRA_BAR_TITLE, mBarTitle);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadData() {
    }

    public int getBarIcon() {
        return mBarIcon;
    }

    public int getBarTitle() {
        return mBarTitle;
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        GeneralEvent.Event eventType = event.getEventType();
        if (eventType == GeneralEvent.Event.EVENT_LOCATIONS) {
            updateLocations();
        }
    }

    /**
     * Reached from onEventMainThread and also called directly by the parent when a new fix
     * arrives.
     */
    public abstract void updateLocations();

    public List<Location> getLocations() {
        return mLocations;
    }

    /**
     * The request is dropped unless the parent is a FragmentLocationsMain.
     */
    public void openLocationDetail(Location location) {
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof FragmentLocationsMain) {
            ((FragmentLocationsMain) parentFragment).openLocationDetail(location);
        }
    }
}
