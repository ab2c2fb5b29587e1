/*
 * Event carrying InfoLegasee content with a success flag, tagged EVENT_INFO_LEGASEE. The
 * success-only constructor leaves the content null, so receivers should check for null before
 * using getInfoLegasse.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.InfoLegasee;

public class EventInfoLegasee extends GeneralEvent {
    public InfoLegasee legasee;

    public EventInfoLegasee(boolean success) {
        this(null, success);
    }

    public EventInfoLegasee(InfoLegasee data, boolean success) {
        super(success);
        this.legasee = data;
    }

    public InfoLegasee getInfoLegasse() {
        return legasee;
    }

    public Event getEventType() {
        return Event.EVENT_INFO_LEGASEE;
    }
}
