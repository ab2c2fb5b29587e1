/*
 * Holds one place's data as strings, along with lists of related images, videos and audio. It also
 * keeps two client-side values, distance and checked_in, which callers set or toggle after
 * loading. Coordinates stay as text: hasValidLocation checks that both are present, and
 * getFormattedLocation parses them into a lat, lon pair. Serializable lets an instance be passed
 * whole between components.
 */
package com.bellavan.soe.network.requests.entities;

import android.text.TextUtils;

import com.bellavan.soe.utils.LogManager;

import java.io.Serializable;
import java.util.List;

public class Location implements Serializable{
    private static final String TAG = Location.class.getSimpleName();
    private String id;
    private String name;
    private String thumbnail;
    private String longitude;
    private String latitude;
    private String used_for;
    private String excerpt;
    private String description;
    private String fact;
    private String initial;
    private List<RelatedContentImage> images;
    private List<RelatedContentVideo> videos;
    private List<RelatedContentAudio> audios;

    public String getFact() {
        return fact;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getUsed_for() {
        return used_for;
    }
    public String getExcerpt() {
        return excerpt;
    }
    public String getDescription() {
        return description;
    }

    public String getInitial() {
        return initial;
    }

    public List<RelatedContentImage> getImages() {
        return images;
    }

    public List<RelatedContentVideo> getVideos() {
        return videos;
    }

    public List<RelatedContentAudio> getAudios() {
        return audios;
    }

    /**
     * The only shown writer is setDistance, so this stays 0 until a caller sets it; no unit is
     * fixed here.
     */
    private int distance;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isCheckedIn() {
        return checked_in;
    }

    /**
     * Flips only the local flag; nothing here contacts a server or persists the change.
     */
    public void toggleCheckIn() {
        checked_in = !checked_in;
    }

    /**
     * Defaults to false, and toggleCheckIn is the only shown method that changes it.
     */
    private boolean checked_in;

    public boolean hasValidLocation(){
        // TextUtils.isEmpty treats both null and "" as empty, so either missing coordinate makes
        // this false.
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
    }

    /**
     * Returns null when a coordinate is missing or not numeric, so callers must check. For
     * example, "51.5" and "-0.12" give {51.5, -0.12}, while "abc" throws NumberFormatException,
     * which is logged before null is returned.
     */
    public double[] getFormattedLocation(){
        if(hasValidLocation()){
            try {
                final double lat = Double.parseDouble(latitude);
                final double lon = Double.parseDouble(longitude);
                return new double[]{lat, lon};
            } catch (NumberFormatException e) {
                LogManager.w(TAG, "Error parsing coordenates: " + e.getMessage());
            }
        }

        return null;
    }

}
