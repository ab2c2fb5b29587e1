/*
 * Adds the access token as the field Access_Token, so build emits it under that exact key.
 */
package com.bellavan.soe.network.requests.entities;

public abstract class JSONRequestAuthenticated extends JSONRequest {
    protected String Access_Token;

    public JSONRequestAuthenticated(String accessToken) {
        TAG = JSONRequestAuthenticated.class.getSimpleName();
        Access_Token = accessToken;
    }

}
