/*
 * Hosts a pager of location pages and supplies them with the device position. The location type
 * comes from the arguments. For ALL, a map page is added before the list page; for other types the
 * list is the only page and the navigation bar is hidden. A fused-location client is built in
 * setUIComponents, connected in onStart, has its updates removed in onPause and is disconnected in
 * onStop. onConnected either replays the cached fix or requests periodic updates, and each fix
 * makes the list page refresh. Child pages read the fix through getLastLocation and send detail
 * requests up through this fragment.
 */
package com.bellavan.soe.views.locations.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.data.DataManager;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.utils.components.ViewPagerAdapter;

import java.util.Locale;

public class FragmentLocationsMain extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private ViewPagerAdapter mAdapter;

    private ViewPager mViewPager;

    private Location mLastLocation;

    private View mNavigationBar;
    private ImageView mBarIcon;
    private TextView mBarTitle;

    private boolean mIsListVisible;

    private FragmentLocationsBase.LocationType mCurrentLocationType;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Only the type's ordinal is stored, so extractArguments maps it back by index and depends on
     * the enum keeping its declaration order.
     */
    public static FragmentLocationsMain newInstance(FragmentLocationsBase.LocationType locationType) {
        FragmentLocationsMain newFragment = new FragmentLocationsMain();
        Bundle arguments = new Bundle(1);
        arguments.putInt(AppConstants.EXTRA_LOCATION_TYPE, locationType.ordinal());
        newFragment.setArguments(arguments);
        return newFragment;
    }

    /**
     * TAG is inherited; it is used in log messages and as the request tag in loadData.
     */
    public FragmentLocationsMain() {
        TAG = FragmentLocationsMain.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations_main, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager nests the pages under this fragment, which is how they reach
        // it through getParentFragment.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());

        mNavigationBar = view.findViewById(R.id.ll_pager_navigation);

        mBarIcon = (ImageView) view.findViewById(R.id.iv_bar_icon);
        // The icon and the title both toggle pages, so the whole bar works as one switch.
        mBarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView();
            }
        });

        mBarTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        mBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client exists only once setUIComponents has run; until then connect is skipped.
        if(mGoogleApiClient != null) mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        // Removal is attempted only on a connected client, the state in which onConnected may have
        // registered this listener.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved as an ordinal under the same key used by newInstance.
        outState.putInt(AppConstants.EXTRA_LOCATION_TYPE, mCurrentLocationType.ordinal());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void extractArguments(Bundle bundle) {
        // A missing key falls back to ALL. An ordinal outside the enum's range would throw
        // ArrayIndexOutOfBoundsException.
        mCurrentLocationType = FragmentLocationsBase.LocationType.values()[bundle.getInt(AppConstants.EXTRA_LOCATION_TYPE, FragmentLocationsBase.LocationType.ALL.ordinal())];
        // Starts true for PROXIMITY and VISITED because the list is then the only page, and false
        // for ALL because the map is page 0.
        mIsListVisible = (mCurrentLocationType == FragmentLocationsBase.LocationType.PROXIMITY) || (mCurrentLocationType == FragmentLocationsBase.LocationType.VISITED);
    }

    @Override
    protected void setUIComponents() {
        // The pages are added to the adapter before the adapter is attached to the pager.
        setupViewPager();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The client is only built here; connecting waits for onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void loadData() {
        // Requests locations under this fragment's TAG. When the pages update, they read the
        // shared list from MyApplication.
        DataManager.getLocations(TAG);
    }

    /**
     * For ALL the pages are the map then the list, so the list is at index 1; otherwise the list
     * alone sits at index 0. onLocationChanged and refreshVisitedPlaces rely on these indexes.
     */
    private void setupViewPager() {
        if (mCurrentLocationType == FragmentLocationsBase.LocationType.ALL) {
            mAdapter.addFragment(FragmentLocationsMainMap.newInstance(), getString(R.string.locations_map));
        } else {
            mNavigationBar.setVisibility(View.GONE);
        }
        mAdapter.addFragment(FragmentLocationsMainList.newInstance(mCurrentLocationType), getString(R.string.locations_list));
    }

    protected void onViewPagerPageSelected(int position) {
        // The bar names the page you would switch to, so it takes the other page's icon and title.
        // Selecting page 0 shows page 1's, and selecting page 1 shows page 0's.
        BaseFragment fragment = mAdapter.getItem((position == 0) ? 1 : 0);
        if (fragment != null) {
            FragmentLocationsMainBase fragmentLocations = (FragmentLocationsMainBase) fragment;

            // INVALID_ID means the page was created without that argument, so the current icon or
            // title is kept.
            if (fragmentLocations.getBarIcon() != AppConstants.INVALID_ID) {
                mBarIcon.setImageResource(fragmentLocations.getBarIcon());
            }

            if (fragmentLocations.getBarTitle() != AppConstants.INVALID_ID) {
                mBarTitle.setText(getString(fragmentLocations.getBarTitle()).toUpperCase(Locale.getDefault()));
            }
        }
    }

    /**
     * Reads the flag from the pager's current item, which a swipe may have changed, then flips it.
     */
    private void switchView() {
        mIsListVisible = mViewPager.getCurrentItem() != 0;
        // Example: on page 1 the flag is set to true, the pager moves to 0, and the flag ends
        // false. The bar is hidden for types other than ALL, so this runs only in the two-page
        // layout.
        mViewPager.setCurrentItem(mIsListVisible ? 0 : 1);
        mIsListVisible = !mIsListVisible;
    }

    /**
     * Called by child pages. The request is passed on only when the parent is a
     * FragmentLocationsBase; otherwise it is dropped.
     */
    public void openLocationDetail(com.bellavan.soe.network.requests.entities.Location location) {
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof FragmentLocationsBase) {
            ((FragmentLocationsBase) parentFragment).setDetailFragment(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastLocation = location;
            // Both branches target the list page. For ALL it sits at index 1, behind the map; for
            // PROXIMITY and VISITED it is the only page, at index 0.
            boolean updateMap = (mCurrentLocationType != FragmentLocationsBase.LocationType.PROXIMITY) && (mCurrentLocationType != FragmentLocationsBase.LocationType.VISITED);
            FragmentLocationsMainBase fragment = (FragmentLocationsMainBase) mAdapter.getItem(updateMap ? 1 : 0);
            fragment.updateLocations();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The cached fix is handed on as an update, since the list may have been filled before it
        // was known. Periodic updates are requested only when there is none, and they run until
        // onPause removes them.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation == null) {
            // Balanced accuracy, an update roughly every 10 seconds (10 * 1000 ms), accepted as
            // often as once per second.
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(10 * 1000)
                    .setFastestInterval(1000);

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        } else {
            onLocationChanged(mLastLocation);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The suspension is only logged; no updates arrive until the client reconnects.
        LogManager.e(TAG, "Map onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure is only logged, so mLastLocation stays as it was and the list keeps its
        // unsorted order.
        LogManager.e(TAG, "Map onConnectionFailed: " + connectionResult.toString());
    }

    /**
     * Null until the first fix. The list treats null as "no distances" and skips the proximity
     * filter.
     */
    public Location getLastLocation() {
        return mLastLocation;
    }

    /**
     * Only VISITED has a visited list, and then the list is the single page at index 0;
     * updateLocations makes it fetch again.
     */
    public void refreshVisitedPlaces() {
        if(mCurrentLocationType == FragmentLocationsBase.LocationType.VISITED) {
            FragmentLocationsMainBase fragment = (FragmentLocationsMainBase) mAdapter.getItem(0);
            fragment.updateLocations();
        }
    }
}
