/*
 * Hosts a three-page ViewPager that moves between a location list, one location's detail and a
 * video page, and restores whichever page was open. extractArguments reads the list filter, saved
 * screen and location, then setUIComponents fills the pager and jumps to that screen. The set
 * methods switch pages and record the page in mCurrentLocationScreen, which onBackPressed reads to
 * step back one page.
 */
package com.bellavan.soe.views.locations.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.network.requests.entities.RelatedContentVideo;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.utils.components.ViewPagerAdapter;

import java.util.List;

public class FragmentLocationsBase extends BaseFragment {


  private ViewPagerAdapter mAdapter;
  private ViewPager mViewPager;
  private LocationsScreen mCurrentLocationScreen;

  private Location mDetailLocation;
  private LocationType mCurrentLocationType;

  /**
   * Starts on the list screen; extractArguments may replace this with a saved screen.
   */
  public FragmentLocationsBase() {
    mCurrentLocationScreen = LocationsScreen.LIST;
    TAG = FragmentLocationsBase.class.getSimpleName();
  }

  public static FragmentLocationsBase newInstance(final LocationType locationType) {
    FragmentLocationsBase fragment = new FragmentLocationsBase();

    Bundle arguments = new Bundle(1);
    arguments.putInt(AppConstants.EXTRA_LOCATION_TYPE, locationType.ordinal());

    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_locations_base, container, false);

    mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
    // The adapter stays empty until setUIComponents adds the pages, so that method must run after
    // this one.
    mAdapter = new ViewPagerAdapter(getChildFragmentManager());

    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Uses the same keys extractArguments reads, so a bundle written here can restore the same
    // screen, filter and location. mCurrentLocationType must already have been set by
    // extractArguments.
    outState.putSerializable(AppConstants.EXTRA_DETAIL, mDetailLocation);
    outState.putInt(AppConstants.EXTRA_LOCATION_TYPE, mCurrentLocationType.ordinal());
    outState.putInt(AppConstants.EXTRA_LOCATION_SCREEN, mCurrentLocationScreen.ordinal());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void extractArguments(Bundle bundle) {
    this.mDetailLocation = (Location) bundle.getSerializable(AppConstants.EXTRA_DETAIL);
    // Missing keys fall back to ALL and LIST. Values are enum ordinals, so a stored 1 means
    // PROXIMITY; reordering either enum changes what saved ints mean.
    this.mCurrentLocationType = LocationType.values()[bundle.getInt(AppConstants.EXTRA_LOCATION_TYPE, LocationType.ALL.ordinal())];
    this.mCurrentLocationScreen = LocationsScreen.values()[bundle.getInt(AppConstants.EXTRA_LOCATION_SCREEN, LocationsScreen.LIST.ordinal())];
  }

  @Override
  protected void loadData() {
  }

  @Override
  protected void setUIComponents() {
    setupViewPager();
    mViewPager.setAdapter(mAdapter);
    switch (mCurrentLocationScreen) {
      case LIST:
        setMainFragment();
        break;
      // The multimedia page keeps no state of its own, so it comes back as the detail page it was
      // opened from. A null location here only logs an error, leaving the screen marked as saved.
      case MULTIMEDIA:
      case DETAIL:
        setDetailFragment(mDetailLocation);
        break;
    }
  }

  private void setupViewPager() {
    // Page order is fixed as 0 list, 1 detail, 2 multimedia; the getItem casts and setCurrentItem
    // calls below depend on these indices.
    mAdapter.addFragment(FragmentLocationsMain.newInstance(mCurrentLocationType), FragmentLocationsMain.class.getSimpleName());
    mAdapter.addFragment(FragmentLocationsDetail.newInstance(), FragmentLocationsDetail.class.getSimpleName());
    mAdapter.addFragment(FragmentLocationsMultimedia.newInstance(), FragmentLocationsMultimedia.class.getSimpleName());
  }

  public void setMainFragment() {
    // Clearing the location means state saved from the list restores no detail.
    mDetailLocation = null;
    mViewPager.setCurrentItem(0);

    FragmentLocationsMain fragmentMain = (FragmentLocationsMain) mAdapter.getItem(0);
    fragmentMain.refreshVisitedPlaces();

    mCurrentLocationScreen = LocationsScreen.LIST;
  }

  public void setDetailFragment(Location location) {
    if (location == null) {
      LogManager.e(TAG, "Location is null!");
    } else {
      mDetailLocation = location;
      FragmentLocationsDetail fragmentDetail = (FragmentLocationsDetail) mAdapter.getItem(1);
      // The detail page is reloaded before it is shown, so it appears with the new location.
      fragmentDetail.reload(mDetailLocation);
      showDetailFragment();
    }
  }

  private void showDetailFragment() {
    mViewPager.setCurrentItem(1);
    mCurrentLocationScreen = LocationsScreen.DETAIL;
  }

  /**
   * Leaves mDetailLocation unchanged, so going back returns to the same detail page without
   * reloading it.
   */
  public void setMultimediaVideosFragment(final List<RelatedContentVideo> relatedContentVideoList, RelatedContentVideo selectedVideo) {
    FragmentLocationsMultimedia fragmentMultimedia = (FragmentLocationsMultimedia) mAdapter.getItem(2);
    fragmentMultimedia.setVideo(selectedVideo, relatedContentVideoList);
    showMultimediaFragment();
  }

  private void showMultimediaFragment() {
    mViewPager.setCurrentItem(2);
    mCurrentLocationScreen = LocationsScreen.MULTIMEDIA;
  }

  @Override
  public boolean onBackPressed() {
    // On the list screen nothing is handled and false is returned, leaving the back press to the
    // caller. From multimedia, playback is stopped before the detail page is shown again.
    boolean handledByChildren = false;
    switch (mCurrentLocationScreen) {
      case DETAIL:
        setMainFragment();
        handledByChildren = true;
        break;
      case MULTIMEDIA:
        stopVideo();
        showDetailFragment();
        handledByChildren = true;
        break;
    }
    return handledByChildren;
  }

  private void stopVideo() {
    FragmentLocationsMultimedia fragmentMultimedia = (FragmentLocationsMultimedia) mAdapter.getItem(2);
    fragmentMultimedia.stopVideo();
  }

  /**
   * Ordinals of these constants are written to bundles, so their order matters.
   */
  public enum LocationType {
    ALL, PROXIMITY, VISITED;
  }

  /**
   * Names the pager page currently shown; saved so setUIComponents can return to it.
   */
  private enum LocationsScreen {
    LIST, DETAIL, MULTIMEDIA;
  }
}
