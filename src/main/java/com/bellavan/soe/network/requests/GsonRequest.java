/*
 * Wraps a Volley JSON-object request so the reply is first turned into a JSONObject and then
 * mapped by Gson into the caller's class. parseNetworkResponse decodes the raw bytes into a
 * JSONObject, or into a ParseError that Volley routes to the error listener. deliverResponse
 * converts that object with Gson and hands the result to onGsonResponse, or reports a ParsingError
 * when no object comes out. The listener is also given to the superclass, but deliverResponse is
 * overridden without calling super, so its onResponse(JSONObject) is never invoked by this class.
 */
package com.bellavan.soe.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.bellavan.soe.utils.LogManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will build a JSONObjectRequest using gson to parse the response.
 */
public class GsonRequest<T> extends JsonObjectRequest {
    /**
     * Caller-supplied log tag, used to log the outgoing body and the raw reply text.
     */
    private final String TAG;
    private final GsonRequestListener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    /**
     * Target type for Gson in deliverResponse; its fields must match the reply's JSON keys to be
     * filled.
     */
    private final Class<T> mClass;
    /**
     * Both public constructors pass null here, so getParams currently always falls back to the
     * superclass.
     */
    private final Map<String, String> mParams;

    public GsonRequest(
            Class<T> returnClass,
            int method,
            String url,
            JSONObject jsonRequest,
            GsonRequestListener<T> listener,
            Response.ErrorListener errorListener,
            String tag) {

        this(returnClass, method, url, jsonRequest, listener, errorListener, tag, null);
    }

    public GsonRequest(Class<T> clazz,
                       int method,
                       String url,
                       GsonRequestListener<T> listener,
                       Response.ErrorListener errorListener,
                       String tag) {

        // A null body means nothing is sent as JSON and nothing is logged as params.
        this(clazz, method, url, null, listener, errorListener, tag, null);
    }

    private GsonRequest(Class<T> clazz,
                        int method,
                        String url,
                        JSONObject jsonRequest,
                        GsonRequestListener<T> listener,
                        Response.ErrorListener errorListener,
                        String tag,
                        Map<String, String> parameters) {

        // Volley keeps errorListener for network and parse failures; mErrorListener below reuses
        // it for Gson mapping failures.
        super(method, url, jsonRequest, listener, errorListener);
        if (jsonRequest != null) {
            LogManager.v(tag, "Adding params: " + jsonRequest.toString());
        }

        mListener = listener;
        mErrorListener = errorListener;
        mClass = clazz;
        TAG = tag;
        mParams = parameters;
    }

    /**
     * Decodes the body with the charset from the response headers, or UTF-8 when they name none;
     * any non-object body, such as a JSON array, becomes a ParseError.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed;
        try {
            // The trim applies to the charset name returned by parseCharset, not to the body text.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET).trim());
            LogManager.v(TAG, jsonString);
            // Cache headers from the reply let Volley store and reuse this entry under its usual
            // caching rules.
            parsed = Response.success(
                    new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // A ParseError result skips deliverResponse and goes to the error listener instead.
            parsed = Response.error(new ParseError(e));
        } catch (JSONException e) {
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With a null listener nothing is delivered at all, not even an error.
        if (mListener != null) {
            // This default message remains when response is null or when Gson returns null without
            // throwing.
            String message = "Unable to parse JSONObject";
            if (response != null) {
                T object = null;
                try {
                    Gson gson = new Gson();
                    object = gson.fromJson(response.toString(), mClass);
                } catch (Throwable t) {
                    message = t.getMessage();
                }
                if (object != null) {
                    mListener.onGsonResponse(object);
                    // Returning here keeps a successful delivery from also reaching the error
                    // branch.
                    return;
                }
            }

            // With a null error listener a mapping failure is dropped silently.
            if (mErrorListener != null) {
                mErrorListener.onErrorResponse(new ParsingError(message));
            }
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returns the constructor-supplied map when one was given; otherwise defers to the
        // superclass default.
        if (mParams != null) {
            return mParams;
        }
        return super.getParams();
    }
}
