/*
 * Event carrying the outcome of a login: the authenticated user, username, email, whether
 * credentials should be stored and whether the login is guest access. The success-only constructor
 * leaves user, username and email null, and both boolean flags false.
 */
package com.bellavan.soe.data.events;

import com.bellavan.soe.network.requests.entities.AuthenticatedUser;

public class EventLogin extends GeneralEvent {
    private AuthenticatedUser user;
    private boolean storeCredentials;
    private String username;
    private String email;
    private boolean isGuestAccess;

    public EventLogin(boolean success, AuthenticatedUser user, String username, String email, boolean storeCredentials, boolean isGuestAccess) {
        super(success);
        this.user = user;
        this.storeCredentials = storeCredentials;
         this.username = username;
         this.email = email;
         this.isGuestAccess = isGuestAccess;
    }

    public EventLogin(boolean success) {
        super(success);
        this.storeCredentials = false;
    }

    /**
     * Returns null when no user was supplied, for example on an event built with the success-only
     * constructor.
     */
    public String getApiToken() {
        return (user != null) ? user.getApiToken() : null;
    }

    public Event getEventType() {
        return Event.EVENT_LOGIN;
    }

    public boolean storeCredentials() {
        return storeCredentials;
    }

     /**
      * Null when the event was built with the success-only constructor.
      */
     public String getUsername () {
         return username;
     }

     public String getEmail () {
         return email;
     }

    public boolean isGuestAccess() {
        return isGuestAccess;
    }
}
