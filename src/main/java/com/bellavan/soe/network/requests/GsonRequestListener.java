package com.bellavan.soe.network.requests;

import org.json.JSONObject;

/**
 * This interface will return an object of type T
 */
public interface GsonRequestListener<T> extends com.android.volley.Response.Listener<JSONObject> {
    /**
     * Only this method is called by GsonRequest; onResponse is bypassed.
     */
    void onGsonResponse(T response);
}
