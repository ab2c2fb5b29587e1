/*
 * Event carrying a list of locations tagged EVENT_LOCATIONS_VISITED_PLACES. Apart from the tag it
 * has the same shape and rules as EventLocations.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.Location;

import java.util.ArrayList;
import java.util.List;

public class EventLocationsVisitedPlaces extends GeneralEvent {

    public List<Location> locations;

    public EventLocationsVisitedPlaces(boolean success) {
        this(null, success);
    }

    public EventLocationsVisitedPlaces(List<Location> data, boolean success) {
        super(success);
        // Null data is swapped for a new empty list, so a failed event built from the one-argument
        // constructor still returns a list that can be iterated.
        this.locations = (data == null) ? new ArrayList<Location>() : data;
    }

    public List<Location> getLocations() {
        return locations;
    }


    public Event getEventType() {
        return Event.EVENT_LOCATIONS_VISITED_PLACES;
    }

}
