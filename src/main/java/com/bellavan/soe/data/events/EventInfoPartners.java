/*
 * Event carrying Partners content with a success flag, tagged EVENT_INFO_PARTNERS. The
 * success-only constructor leaves partners null, so a receiver should check wasSuccessful or null
 * before reading it.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.Partners;

public class EventInfoPartners extends GeneralEvent {

    public Partners partners;

    public EventInfoPartners(boolean success) {
        this(null, success);
    }

    public EventInfoPartners(Partners data, boolean success) {
        super(success);
        this.partners = data;
    }

    public Partners getPartners() {
        return partners;
    }


    public Event getEventType() {
        return Event.EVENT_INFO_PARTNERS;
    }

}
