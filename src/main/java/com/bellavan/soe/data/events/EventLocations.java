/*
 * Event carrying a list of locations with a success flag, tagged EVENT_LOCATIONS.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.Location;

import java.util.ArrayList;
import java.util.List;

public class EventLocations extends GeneralEvent {
    public List<Location> locations;

    public EventLocations(boolean success) {
        this(null, success);
    }

    public EventLocations(List<Location> data, boolean success) {
        super(success);
        // A null argument becomes a new empty list, so even an event built with only the success
        // flag yields an empty list to iterate.
        this.locations = (data == null) ? new ArrayList<Location>() : data;
    }

    public List<Location> getLocations() {
        return locations;
    }


    public Event getEventType() {
        return Event.EVENT_LOCATIONS;
    }


}
