/*
 * Event carrying a single Location with a success flag, tagged EVENT_LOCATION_DETAILS. Built with
 * only the flag, the location is null, so receivers should check wasSuccessful or null first.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.Location;

public class EventLocationDetails extends GeneralEvent {
    public Location location;

    public EventLocationDetails(boolean success) {
        this(null, success);
    }

    public EventLocationDetails(Location data, boolean success) {
        super(success);
        this.location = data;
    }

    public Location getLocation() {
        return location;
    }

    public Event getEventType() {
        return Event.EVENT_LOCATION_DETAILS;
    }
}
