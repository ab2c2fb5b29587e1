/*
 * Event carrying InfoSupportWork content with a success flag, tagged EVENT_INFO_SUPPORT_WORK. The
 * success-only constructor leaves the content null, so a receiver should check wasSuccessful or
 * null before using getInfoSupportWork.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.InfoSupportWork;

public class EventInfoSupportWork extends GeneralEvent {
    public InfoSupportWork supportWork;

    public EventInfoSupportWork(boolean success) {
        this(null, success);
    }

    public EventInfoSupportWork(InfoSupportWork data, boolean success) {
        super(success);
        this.supportWork = data;
    }

    public InfoSupportWork getInfoSupportWork() {
        return supportWork;
    }

    public Event getEventType() {
        return Event.EVENT_INFO_SUPPORT_WORK;
    }


}
