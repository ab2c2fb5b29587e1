/*
 * Android application object that runs one-time startup (crash reporting, the network request
 * client, image loader logging and the Facebook SDK) and then keeps process-wide session and
 * cached content for the rest of the app. Other classes reach it through the static getInstance,
 * which returns null until onCreate has run. The session token and guest flag are always written
 * together. The cached info entities stay null until their setters are called. None of the fields
 * are synchronised, so they are plain shared state.
 */
package com.bellavan.soe;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoAbout;
import com.bellavan.soe.network.requests.entities.InfoDisclaimer;
import com.bellavan.soe.network.requests.entities.InfoLegasee;
import com.bellavan.soe.network.requests.entities.InfoSupportWork;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.network.requests.entities.Partners;
import com.bellavan.soe.utils.LogManager;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Application file for the project
 * <p>
 * Performs initialisations.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null for any code that runs before the application object is
     * created.
     */
    private static MyApplication sInstance;

    /**
     * Starts as true, so the app is treated as guest access until setSessionToken passes a
     * different flag.
     */
    private boolean mIsGuestAccess = true;
    private String mSessionToken;
    /**
     * Starts as an empty list rather than null, so callers can iterate before any locations
     * arrive; setLocations may later replace it with whatever reference it is given.
     */
    private List<Location> mLocations = new ArrayList<>();                              // empty list of locations
    private boolean mHasRequestedLocation = false;                                      // flag checking if we've already requested locations

    /**
     * Cached info content; each of these stays null until the matching setter stores a value.
     */
    private InfoAbout mAbout;
    private InfoLegasee mLegasee;
    private InfoDisclaimer mDisclaimer;
    private Partners mPartners;
    private InfoSupportWork mSupportWork;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crashlytics is registered first so that failures in the later startup steps can be
        // reported.
        Fabric.with(this, new Crashlytics());

        // Set before the remaining initialisation, so getInstance already returns this object
        // while those steps run.
        sInstance = this;

        // inits network request client
        RequestManager.init(this);

        // Picasso logging is on for every log level except NO_LOGS.
        Picasso.with(this).setLoggingEnabled(LogManager.LOGS_LEVEL != LogManager.LogLevel.NO_LOGS);
        FacebookSdk.sdkInitialize(this);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    public boolean isGuestAccess() {
        return mIsGuestAccess;
    }

    /**
     * Token and guest flag are updated in one call so they always describe the same session.
     */
    public void setSessionToken(String sessionToken, boolean isGuestAccess) {
        this.mSessionToken = sessionToken;
        this.mIsGuestAccess = isGuestAccess;
    }

    /**
     * Keeps the list reference exactly as passed, with no copy and no null check.
     */
    public void setLocations(List<Location> locations) {
        mLocations = locations;
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    public boolean hasRequestedLocation() {
        return mHasRequestedLocation;
    }

    public void setHasRequestedLocation(boolean hasRequestedLocation) {
        this.mHasRequestedLocation = hasRequestedLocation;
    }

    public InfoSupportWork getSupportWork() {
        return mSupportWork;
    }

    public void setSupportWork(InfoSupportWork supportWork) {
        this.mSupportWork = supportWork;
    }

    public InfoAbout getAbout() {
        return mAbout;
    }

    public void setAbout(InfoAbout mAboutInfo) {
        this.mAbout = mAboutInfo;
    }

    public InfoLegasee getLegasee() {
        return mLegasee;
    }

    public void setLegasee(InfoLegasee legasee) {
        this.mLegasee = legasee;
    }

    public InfoDisclaimer getDisclaimer() {
        return mDisclaimer;
    }

    public void setDisclaimer(InfoDisclaimer disclaimer) {
        this.mDisclaimer = disclaimer;
    }

    public Partners getPartners() {
        return mPartners;
    }

    public void setPartners(Partners partners) {
        this.mPartners = partners;
    }
}
