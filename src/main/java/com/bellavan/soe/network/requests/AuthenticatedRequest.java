/*
 * Adds the session token as a bearer Authorization header to a GsonRequest. The static helper is
 * package-visible so that AuthenticatedRequestArray builds its header the same way.
 */
package com.bellavan.soe.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.bellavan.soe.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A GsonRequest without body that sends the session token in the Authorization header.
 */
public class AuthenticatedRequest<T> extends GsonRequest<T> {

    public AuthenticatedRequest(Class<T> clazz,
                                int method,
                                String url,
                                GsonRequestListener<T> listener,
                                Response.ErrorListener errorListener,
                                String tag) {
        super(clazz, method, url, listener, errorListener, tag);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return withSessionToken(super.getHeaders());
    }

    /**
     * Copies the headers from super into a new HashMap and adds to the copy, so the map from super
     * is left unchanged. This also works when that map cannot be modified.
     */
    static Map<String, String> withSessionToken(Map<String, String> headers) {
        Map<String, String> authenticated = new HashMap<>(headers);
        // The token is read from MyApplication each time getHeaders runs, not when the request is
        // built.
        authenticated.put("Authorization", "Bearer " + MyApplication.getInstance().getSessionToken());
        return authenticated;
    }
}
