/*
 * Event carrying InfoDisclaimer content with a success flag, tagged EVENT_INFO_DISCLAIMER. The
 * success-only constructor leaves the disclaimer null, so a receiver should check wasSuccessful or
 * null before reading it.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.InfoDisclaimer;

public class EventInfoDisclaimer extends GeneralEvent {

    public InfoDisclaimer disclaimer;

    public EventInfoDisclaimer(boolean success) {
        this(null, success);
    }

    public EventInfoDisclaimer(InfoDisclaimer data, boolean success) {
        super(success);
        this.disclaimer = data;
    }

    public InfoDisclaimer getInfoDisclaimer() {
        return disclaimer;
    }


    public Event getEventType() {
        return Event.EVENT_INFO_DISCLAIMER;
    }

}
