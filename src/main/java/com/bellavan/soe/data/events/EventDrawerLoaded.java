/*
 * Event tagged EVENT_DRAWER_LOADED that carries only the success flag inherited from GeneralEvent.
 */
package com.bellavan.soe.data.events;

public class EventDrawerLoaded extends GeneralEvent {
    public EventDrawerLoaded(boolean success) {
        super(success);
    }


    public Event getEventType() {
        return Event.EVENT_DRAWER_LOADED;
    }
}
