/*
 * Event carrying InfoAbout content with a success flag, tagged EVENT_INFO_ABOUT. The one-argument
 * constructor leaves the content null, so listeners should check wasSuccessful or null first.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.InfoAbout;

public class EventInfoAbout extends GeneralEvent {

    public InfoAbout about;

    public EventInfoAbout(boolean success) {
        this(null, success);
    }

    public EventInfoAbout(InfoAbout data, boolean success) {
        super(success);
        this.about = data;
    }

    public InfoAbout getInfoAbout() {
        return about;
    }


    public Event getEventType() {
        return Event.EVENT_INFO_ABOUT;
    }

}
