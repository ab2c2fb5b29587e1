/*
 * Shows locations as markers on a Mapbox MapView. The page's lifecycle callbacks are forwarded to
 * the MapView, as that view requires. On setup and on each updateLocations, every marker is
 * cleared; then one marker is added per location with parseable coordinates, drawn as a text
 * avatar of the location's initial. Each marker-to-location pair is recorded in mMapping. The info
 * window shows the location's excerpt as HTML, and tapping it looks up the marker's location and
 * opens its detail through the parent.
 */
package com.bellavan.soe.views.locations.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.SpriteFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.FontUtils;
import com.bellavan.soe.utils.LogManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentLocationsMainMap extends FragmentLocationsMainBase {

    private MapView mMapView;

    /**
     * Lets the info-window adapter and the click listener find the location behind a marker. It is
     * rebuilt together with the markers in refreshMapInfo.
     */
    protected HashMap<Marker, Location> mMapping = new HashMap<>();

    public FragmentLocationsMainMap() {
        TAG = FragmentLocationsMainMap.class.getSimpleName();
    }

    public static FragmentLocationsMainBase newInstance() {
        FragmentLocationsMainMap newFragment = new FragmentLocationsMainMap();
        Bundle arguments = new Bundle();
        arguments.putInt(AppConstants.EXTRA_BAR_ICON, R.drawable.ic_locations_map);
        arguments.putInt(AppConstants.EXTRA_BAR_TITLE, R.string.locations_map);

        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations_main_map, container, false);

        mMapView = (MapView) view.findViewById(R.id.mapboxMapView);
        // The MapView gets onCreate here, before setUIComponents configures it.
        mMapView.onCreate(savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is destroyed with the view that holds it; the next onCreateView inflates a
        // new one.
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle as the base's icon and title.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setUIComponents() {
        mMapView.setInfoWindowAdapter(getInfoWindowAdapter());
        mMapView.setOnInfoWindowClickListener(getInfoWindowClickListener());
        mMapView.setStyleUrl("mapbox://styles/example-user/example-style-id");
        // The camera starts at the app's fixed center and zoom, not at the device position.
        mMapView.setCenterCoordinate(AppConstants.MAPBOX_CENTER_LOCATION);
        mMapView.setZoomLevel(AppConstants.MAPBOX_DEFAULT_ZOOM_LEVEL);
        refreshMapInfo();
    }

    @Override
    public void updateLocations() {
        refreshMapInfo();
    }

    private void refreshMapInfo() {
        mLocations = MyApplication.getInstance().getLocations();
        // Clears every marker, and its location, before redrawing the full list.
        mMapView.removeAllAnnotations();
        mMapping.clear();
        // One sprite factory serves every marker drawn in this pass.
        SpriteFactory spriteFactory = new SpriteFactory(mMapView);
        for (int i = 0; i < mLocations.size(); i++) {
            final Location location = mLocations.get(i);

            // Entries with an empty latitude or longitude are skipped here; unparseable values are
            // skipped inside getMarker.
            if (!TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude())) {
                final MarkerOptions newMarkerOptions = getMarker(spriteFactory, location);
                if (newMarkerOptions != null) {
                    Marker newMaker = mMapView.addMarker(newMarkerOptions);
                    mMapping.put(newMaker, location);
                }
            }
        }
    }

    private MarkerOptions getMarker(SpriteFactory spriteFactory, Location currentLocation) {
        MarkerOptions marker = null;
        double[] coordinates = extractCoordinates(currentLocation.getLatitude(), currentLocation.getLongitude());
        if (coordinates == null) {
            LogManager.d(TAG, "Error extracting coordinates!");
        } else {
            // A missing initial leaves the avatar with empty text rather than skipping the marker.
            String initial = "";
            if (!TextUtils.isEmpty(currentLocation.getInitial())) {
                initial = currentLocation.getInitial();
            }
            TextDrawable avatar = FontUtils.generageTextAvatar(getActivity(), R.dimen.main_home_locations_avatar_size, initial);
            LatLng position = new LatLng(coordinates[0], coordinates[1]);
            // Index 0 is the latitude and index 1 the longitude, as filled by extractCoordinates.
            marker = new MarkerOptions().position(position).icon(spriteFactory.fromDrawable(avatar));
        }

        return marker;
    }

    /**
     * Returns null if either value fails to parse. For example, "45.1" with "abc" logs the
     * longitude error and returns null, so no marker is drawn.
     */
    private double[] extractCoordinates(String latitude, String longitude) {
        double coordinates[] = new double[2];
        try {
            coordinates[0] = Double.parseDouble(latitude);
        } catch (NumberFormatException ex) {
            LogManager.d(TAG, "Error extracting coordinate latitude: " + latitude);

            return null;
        }

        try {
            coordinates[1] = Double.parseDouble(longitude);
        } catch (NumberFormatException ex) {
            LogManager.d(TAG, "Error extracting coordinate longitude: " + longitude);

            coordinates = null;
        }

        return coordinates;
    }

    private MapView.InfoWindowAdapter getInfoWindowAdapter() {
        return new MapView.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Null when the marker has no entry in mMapping; the window is then returned
                // without an excerpt.
                Location location = getLocation(marker);

                View view = View.inflate(getActivity(), R.layout.fragment_locations_main_map_custom_marker_window, null);

                // Fill the view
                if (location != null) {
                    String excerpt = "";
                    if (!TextUtils.isEmpty(location.getExcerpt())) excerpt = location.getExcerpt();

                    TextView excerptTextView = (TextView) view.findViewById(R.id.tv_snippet);
                    // The excerpt is trimmed, then rendered as HTML.
                    excerptTextView.setText(Html.fromHtml(excerpt.trim()));
                }

                return view;
            }
        };
    }

    private MapView.OnInfoWindowClickListener getInfoWindowClickListener() {
        return new MapView.OnInfoWindowClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Location retrievedLocation = getLocation(marker);
                openLocationDetail(retrievedLocation);
                marker.hideInfoWindow();

                // Returning true consumes the tap after the detail is opened and the window
                // hidden.
                return true;
            }
        };
    }

    /**
     * Scans the entries with equals and returns null when no marker matches.
     */
    private Location getLocation(Marker marker) {
        Location location = null;

        for (Map.Entry<Marker, Location> entry : mMapping.entrySet()) {
            Marker tempMarker = entry.getKey();
            if (marker.equals(tempMarker)) {
                location = entry.getValue();
                break;
            }
        }
        return location;
    }

}
