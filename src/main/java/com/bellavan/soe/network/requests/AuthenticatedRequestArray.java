package com.bellavan.soe.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Twin of AuthenticatedRequest for JSON arrays: the array is parsed into a list of T.
 */
public class AuthenticatedRequestArray<T> extends JsonArrayRequest {
    private final GsonRequestArrayListener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    private final Class<T> mClass;

    public AuthenticatedRequestArray(Class<T> clazz,
                                     int method,
                                     String url,
                                     GsonRequestArrayListener<T> listener,
                                     Response.ErrorListener errorListener,
                                     String tag) {
        super(method, url, null, listener, errorListener);
        mListener = listener;
        mErrorListener = errorListener;
        mClass = clazz;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return AuthenticatedRequest.withSessionToken(super.getHeaders());
    }

    /**
     * As in GsonRequest, the listener's onResponse(JSONArray) is bypassed: the parsed list goes to
     * onGsonResponse, and a failure to parse to the error listener.
     */
    @Override
    protected void deliverResponse(JSONArray response) {
        List<T> list;
        try {
            list = new Gson().fromJson(response.toString(), TypeToken.getParameterized(List.class, mClass).getType());
        } catch (RuntimeException e) {
            mErrorListener.onErrorResponse(new ParsingError(e.getMessage()));
            return;
        }
        mListener.onGsonResponse(list);
    }
}
