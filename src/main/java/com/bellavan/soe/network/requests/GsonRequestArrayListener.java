package com.bellavan.soe.network.requests;

import java.util.List;

import org.json.JSONArray;

/**
 * This interface will return a list of objects of type T
 */

public interface GsonRequestArrayListener<T> extends com.android.volley.Response.Listener<JSONArray> {
    /**
     * Receives the whole array converted to a list of T.
     */
    public void onGsonResponse(List<T> list);
}
