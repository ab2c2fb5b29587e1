/*
 * Stand-in for the Mapbox 2.x SDK's MapView (the SDK's renderer is native code for devices): a plain
 * view with no map tiles. Each marker is an icon placed by its distance from the centre at the zoom
 * level; tapping it shows the info window from the adapter, and tapping that calls the info-window
 * click listener.
 */
package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<View> mMarkerViews = new ArrayList<>();
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private LatLng mCenter = new LatLng(0, 0);
    private double mZoomLevel;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each lifecycle call here has an empty body, unlike the Mapbox MapView, which needs these
     * calls passed on from its host to run, pause and release its map renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The style URL is ignored in this stub, unlike Mapbox, whose MapView loads and draws the map
     * style that the URL names.
     */
    public void setStyleUrl(String styleUrl) {
    }

    public void setCenterCoordinate(LatLng center) {
        mCenter = center;
        requestLayout();
    }

    public void setZoomLevel(double zoomLevel) {
        mZoomLevel = zoomLevel;
        requestLayout();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = options.toMarker();
        ImageView markerView = new ImageView(getContext());
        markerView.setImageDrawable(marker.getIcon().getDrawable());
        markerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMarker(marker);
            }
        });
        mMarkers.add(marker);
        mMarkerViews.add(markerView);
        addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return marker;
    }

    private void selectMarker(final Marker marker) {
        if (mInfoWindowAdapter == null) {
            return;
        }
        View infoWindow = mInfoWindowAdapter.getInfoWindow(marker);
        infoWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onMarkerClick(marker);
                }
            }
        });
        marker.setInfoWindow(infoWindow);
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllAnnotations() {
        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();
        }
        for (View markerView : mMarkerViews) {
            removeView(markerView);
        }
        mMarkers.clear();
        mMarkerViews.clear();
    }

    /**
     * Places each marker by its offset from the centre, at 256 * 2^zoom pixels per 360 degrees, and
     * its info window above it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        double pixelsPerDegree = 256 * Math.pow(2, mZoomLevel) / 360;
        for (int i = 0; i < mMarkers.size(); i++) {
            Marker marker = mMarkers.get(i);
            View markerView = mMarkerViews.get(i);
            int x = (int) ((right - left) / 2 + (marker.getPosition().getLongitude() - mCenter.getLongitude()) * pixelsPerDegree);
            int y = (int) ((bottom - top) / 2 - (marker.getPosition().getLatitude() - mCenter.getLatitude()) * pixelsPerDegree);
            int markerLeft = x - markerView.getMeasuredWidth() / 2;
            int markerTop = y - markerView.getMeasuredHeight() / 2;
            markerView.layout(markerLeft, markerTop, markerLeft + markerView.getMeasuredWidth(), markerTop + markerView.getMeasuredHeight());
            View infoWindow = marker.getInfoWindow();
            if (infoWindow != null) {
                int windowLeft = x - infoWindow.getMeasuredWidth() / 2;
                infoWindow.layout(windowLeft, markerTop - infoWindow.getMeasuredHeight(), windowLeft + infoWindow.getMeasuredWidth(), markerTop);
            }
        }
    }
}
