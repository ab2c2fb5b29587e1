/*
 * Base type for the app's result events. Each event holds a success flag fixed at construction and
 * reports its kind through getEventType, with each subclass returning its own Event constant so
 * receivers can tell events apart without type checks.
 */
package com.bellavan.soe.data.events;

public abstract class GeneralEvent {
    private boolean wasSuccessful;

    public GeneralEvent(boolean success) {
        this.wasSuccessful = success;
    }

    public boolean wasSuccessful() {
        return wasSuccessful;
    }

    public enum Event {
        EVENT_LOGIN,
        EVENT_LOCATIONS,
        EVENT_LOCATION_DETAILS,
        EVENT_LOCATIONS_VISITED_PLACES,
        EVENT_DRAWER_LOADED,
        EVENT_LOCATION_CHECK_IN_OUT,
        EVENT_INFO_DISCLAIMER,
        EVENT_INFO_ABOUT,
        EVENT_INFO_LEGASEE,
        EVENT_INFO_SUPPORT_WORK,
        EVENT_INFO_PARTNERS
    }

    public abstract Event getEventType();
}
