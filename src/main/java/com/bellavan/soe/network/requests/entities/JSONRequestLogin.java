/*
 * Login and registration body. It is filled only through setters and has no getters, so the fields
 * are read by name when the body is serialized.
 */
package com.bellavan.soe.network.requests.entities;

/**
 * Body of users/register: the field names are the JSON keys.
 */
public class JSONRequestLogin extends JSONRequest {
    private String name;
    private String email;
    private String uid;
    /**
     * Snake case because the field name is the JSON key. setFacebookToken copies its camelCase
     * argument into this field.
     */
    private String facebook_token;

    /**
     * TAG is inherited from JSONRequest.
     */
    public JSONRequestLogin() {
        TAG = JSONRequestLogin.class.getSimpleName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebook_token = facebookToken;
    }
}
