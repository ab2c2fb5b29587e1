/*
 * The app's main screen: a navigation drawer beside a content container whose fragment is swapped
 * as drawer entries are picked, plus enter-geofences around received locations. onCreate builds
 * the custom action bar and the drawer, shows the all-locations screen and builds a Google API
 * client without connecting it. A locations event fills mGeofenceList and then connects the
 * client. onConnected registers the geofences with a PendingIntent aimed at
 * LocationNearIntentService, a suspension removes them, and onDestroy disconnects. The back key
 * closes the drawer first, then offers the press to the current fragment, then needs a second
 * press within a timer to exit.
 */
package com.bellavan.soe.views;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.bellavan.soe.BaseActivity;
import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventLocations;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.services.LocationNearIntentService;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.views.info.ALegacyForLegasee;
import com.bellavan.soe.views.info.AboutFragment;
import com.bellavan.soe.views.info.DisclaimerFragment;
import com.bellavan.soe.views.info.DonationFragment;
import com.bellavan.soe.views.info.PartnersFragment;
import com.bellavan.soe.views.info.SupportOurWorkFragment;
import com.bellavan.soe.views.locations.ui.FragmentLocationsBase;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryOption;
import com.bellavan.soe.views.sidemenu.ui.NavigationDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Drawer entry now on screen, so that picking it again does nothing; the tutorial and logout
	 * entries never change it.
	 */
	private NavigationDrawerEntry.NavigationEntryOption mCurrentNavigationOption;
	/**
	 * Kept so that onConnectionSuspended can remove the geofences registered with this same
	 * intent.
	 */
	private PendingIntent mGeofenceRequestIntent;
	private GoogleApiClient mApiClient;
	/**
	 * createGeofences appends to this list, and onConnected hands the whole list to the geofencing
	 * API.
	 */
	private List<Geofence> mGeofenceList;
	/**
	 * Fragment last passed to setFragment; back presses are offered to it before the exit check.
	 */
	private BaseFragment mCurrentFragment;

	/**
	 * True for EXIT_TIMER_IN_MILLIS after a first unhandled back press; a second press inside that
	 * window exits.
	 */
	private boolean backToExitPressed = false;

	public MainActivity() {
		// TAG is set and the list allocated here, before onCreate, so the list is never null in
		// later callbacks.
		TAG = MainActivity.class.getSimpleName();
		mGeofenceList = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreActionBar();
		setContentView(R.layout.activity_main);

		// The drawer fragment comes from the inflated layout, so this lookup must follow
		// setContentView.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		// The first screen is the all-locations list, which also records that option as current.
		setLocationsAllFragment();

		// The client is only built here; connect is deferred until locations arrive, so there is
		// something to register.
		mApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	// Listening for backs pressed event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defaults to true so that the drawer-close, fragment-consumed and first-press cases
		// report the key as consumed and stop there.
		boolean handled = true;
		// On back pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if drawer is open, then close it
			if (mNavigationDrawerFragment.isDrawerOpen()) {
				mNavigationDrawerFragment.closeDrawer();
			} else if (mCurrentFragment == null || !mCurrentFragment.onBackPressed()) { // Delivering the event to the fragment
				// Example: a press at time 0 shows the toast and arms the flag; a press before
				// EXIT_TIMER_IN_MILLIS elapses reaches super, while a later one just shows the
				// toast again.
				if (!backToExitPressed) {
					backToExitPressed = true;
					Toast.makeText(this, getString(R.string.exit_app_confirmation), Toast.LENGTH_SHORT).show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							backToExitPressed = false;
						}
					}, AppConstants.EXIT_TIMER_IN_MILLIS);
				} else { // If the other one can't handle it, fallback to the action itself
					handled = super.onKeyDown(keyCode, event);
				}
			}
		} else { // If not, fallback to the default behavior
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onNavigationDrawerItemSelected(NavigationEntryOption newOption) {
		// Enum identity check: reselecting the displayed entry leaves the screen unchanged.
		if (mCurrentNavigationOption != newOption) {
			if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_TUTORIAL) {
				// Opens a separate activity; the current option is left as it was.
				startTutorialActivity();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL) {
				setLocationsAllFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_PROXIMITY) {
				setLocationsProximityFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_VISITED_PLACES) {
				setLocationsVisitedPlacesFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOGOUT) {
				// Clears the Facebook session and stored credentials, opens login, then finishes
				// so back cannot return here.
				LoginManager.getInstance().logOut();
				AppSharedPreferences.setCredentials(null, null);
				startActivity(IntentCreator.openLogin(this));
				finish();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_ABOUT) {
				setAboutFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_PARTNERS) {
				setPartnersFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DISCLAIMER) {
				setDisclaimerFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_SUPPORT_OUR_WORK) {
				setSupportOurWorkFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LEGACY_FOR_LEGASEE) {
				setLegacyForLegaseeFragment();
			} else if (newOption == NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DONATION) {
				setDonateFragment();
			} else {
				LogManager.e(TAG, "Unknown entry option: " + newOption);
			}
		}
	}

	/**
	 * Replaces the standard actionbar.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		final LayoutInflater inflater = LayoutInflater.from(this);
		// The header view holds a menu icon that opens or closes the drawer, depending on its
		// current state.
		View customView = inflater.inflate(R.layout.actionbar_header, null);
		View toggle = customView.findViewById(R.id.iv_menu);
		toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNavigationDrawerFragment.isDrawerOpen()) {
					mNavigationDrawerFragment.closeDrawer();
				} else {
					mNavigationDrawerFragment.openDrawer();
				}
			}
		});

		ActionBar.LayoutParams layoutParams =
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layoutParams);

		actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		// After setCustomView the header's parent is the Toolbar; zero insets let the header fill
		// its full width.
		Toolbar parent = (Toolbar) customView.getParent();
		parent.setContentInsetsAbsolute(0, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result;

		// With the drawer closed, the header is rebuilt and true is returned without adding menu
		// items; with it open, super decides.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			restoreActionBar();
			result = true;
		} else {
			result = super.onCreateOptionsMenu(menu);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
		return mNavigationDrawerFragment.getNavigationToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	private void setFragment(BaseFragment fragment) {
		// A null fragment is ignored, and mCurrentFragment keeps pointing at the old one.
		if (fragment != null) {
			mCurrentFragment = fragment;
			// Every fragment is added under the same TAG, and commit is applied asynchronously,
			// not at once.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG).commit();
		}
	}

	private void setLocationsAllFragment() {
		// Each setter records its option before replacing the fragment, so
		// onNavigationDrawerItemSelected can detect repeats.
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL;
		setFragment(FragmentLocationsBase.newInstance(FragmentLocationsBase.LocationType.ALL));
	}

	private void setLocationsProximityFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_PROXIMITY;
		setFragment(FragmentLocationsBase.newInstance(FragmentLocationsBase.LocationType.PROXIMITY));
	}

	private void setLocationsVisitedPlacesFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_VISITED_PLACES;
		setFragment(FragmentLocationsBase.newInstance(FragmentLocationsBase.LocationType.VISITED));
	}

	private void setAboutFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_ABOUT;
		setFragment(AboutFragment.newInstance());
	}

	private void setPartnersFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_PARTNERS;
		setFragment(PartnersFragment.newInstance());
	}

	private void setDisclaimerFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DISCLAIMER;
		setFragment(DisclaimerFragment.newInstance());
	}

	private void setSupportOurWorkFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_SUPPORT_OUR_WORK;
		setFragment(SupportOurWorkFragment.newInstance());
	}

	private void setLegacyForLegaseeFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LEGACY_FOR_LEGASEE;
		setFragment(ALegacyForLegasee.newInstance());
	}

	private void setDonateFragment() {
		mCurrentNavigationOption = NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DONATION;
		setFragment(DonationFragment.newInstance());
	}

	private void startTutorialActivity() {
		startActivity(IntentCreator.openTutorial(this, false));
	}

	@Override
	public void onEventMainThread(GeneralEvent event) {
		// Only location events are handled; the cast relies on that event type always being an
		// EventLocations.
		if (event.getEventType() == GeneralEvent.Event.EVENT_LOCATIONS) {
			// We will only be able to get the locations from this event!
			EventLocations locations = (EventLocations) event;
			// Geofences are built before connecting, so onConnected finds them in the list.
			createGeofences(locations.getLocations());
			mApiClient.connect();
		}
	}

	private void createGeofences(List<Location> locations) {
		// On null or empty input the list is unchanged; the caller still connects, and onConnected
		// then returns early if the list is empty.
		if (locations == null || locations.isEmpty()) {
			return;
		}

		for (Location location : locations) {
			// Locations failing hasValidLocation, and those whose formatted coordinates are null,
			// get no geofence.
			if (!location.hasValidLocation()) {
				LogManager.w(TAG, "Invalid location:" + location);
				continue;
			}

			// Create the geofence
			double[] locationLatLng = location.getFormattedLocation();
			if (locationLatLng != null) {
				// Index 0 is used as latitude and index 1 as longitude, with a 100 metre radius;
				// the request id is the location id so a transition can be traced back to its
				// location, and only entering triggers it.
				mGeofenceList.add(new Geofence.Builder()
						.setExpirationDuration(Geofence.NEVER_EXPIRE)
						.setRequestId(location.getId())
						.setCircularRegion(locationLatLng[0], locationLatLng[1], 100)
						.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
						.build());

				LogManager.w(TAG, "Added geofence to:" + locationLatLng[0] + ", " + locationLatLng[1]);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The geofences stay registered with their PendingIntent; only the connection is released.
		mApiClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Connect api
	 **/

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Only logged: no retry is made, so no geofences are registered after a failure.
		LogManager.w(TAG, "Connection failed...");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Reached after every connect; an empty list means no valid locations were received, so
		// nothing is registered.
		if (mGeofenceList == null || mGeofenceList.isEmpty()) {
			// Got nothing to put geofencing on...
			return;
		}

		// Stored so that a later suspension can remove exactly these geofences.
		mGeofenceRequestIntent = getGeofenceTransitionPendingIntent();

		// Try to add geofences.
		LocationServices.GeofencingApi.addGeofences(mApiClient, mGeofenceList, mGeofenceRequestIntent);
		LogManager.w(TAG, "Starting geofencing...");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// The intent exists only if onConnected got past its empty-list check, so removal is
		// skipped otherwise.
		if (mGeofenceRequestIntent != null) {
			LocationServices.GeofencingApi.removeGeofences(mApiClient, mGeofenceRequestIntent);
		}
		LogManager.w(TAG, "Connection suspended...");
	}

	private PendingIntent getGeofenceTransitionPendingIntent() {
		Intent intent = new Intent(this, LocationNearIntentService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each call, so
		// adds and removals refer to the same registration.
		return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
