package com.bellavan.soe.network.requests.entities;

/**
 * access token of the authenticated user
 */
public class AuthenticatedUser {
    /**
     * Field name must match the JSON key, since no SerializedName is given.
     */
    private String api_token;

    public String getApiToken() {
        return api_token;
    }
}
