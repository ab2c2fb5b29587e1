/*
 * Event for the result of a location check-in or check-out, carrying a success flag and optional
 * LocationCheckInOut data that is null when built from the success-only constructor.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.LocationCheckInOut;

public class EventCheckInOut extends GeneralEvent {
    private LocationCheckInOut checkInOut;

    public EventCheckInOut(boolean success) {
        this(null, success);
    }

    public EventCheckInOut(LocationCheckInOut data, boolean success) {
        super(success);
        this.checkInOut = data;
    }

    public Event getEventType() {
        return Event.EVENT_LOCATION_CHECK_IN_OUT;
    }
}
