package com.bellavan.soe.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellavan.soe.network.requests.ParsingError;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Utils methods for the requests
 */
public class RequestUtils {

    /**
     * Parses a VolleyError response and let us know what happened with that request!
     *
     * @param tag        Tag to print logs in Logcat
     * @param volleyError Parsed Volley Error
     */
    public static void parseVolleyError(String tag, VolleyError volleyError) {
        // The result is only logged; callers get nothing back.
        String message = null;

        if (volleyError == null) {
            LogManager.w(tag, "Error retrieving information: error is null");
        } else if (volleyError instanceof ParsingError || volleyError instanceof ParseError) {
            message = volleyError.getMessage();
            LogManager.w(tag, "Error retrieving information: " + message);
        } else if (volleyError instanceof TimeoutError) {
            LogManager.w(tag, "Error retrieving information: TimeoutError");
        } else if (volleyError instanceof ServerError || volleyError instanceof AuthFailureError) {
            message = handleServerError(tag, volleyError);
            LogManager.w(tag, "Error retrieving information: " + message);
        } else if (volleyError instanceof NetworkError) {
            LogManager.w(tag, "Error retrieving information: NetworkError");
        } else {
            LogManager.w(tag, "Error retrieving information: " + volleyError.getClass());
        }
    }

    /**
     * Handle types of server errors to give the user meaning about what happened with his request
     *
     * @param tag Tag to print logs in Logcat
     * @param err Volley error
     * @return Error message
     */
    private static String handleServerError(String tag, VolleyError err) {
        String result;
        NetworkResponse response = err.networkResponse;

        // Without a response there is no status code or body to inspect.
        if (response == null) {

            result = "Unknown server error!";

        } else {

            // For 401, 404 and 422 the body is read as a JSON object of string values, and its
            // "error" entry becomes the message. For example, {"error":"Invalid token"} gives
            // "Invalid token". Other codes give text such as "Response code: 500".
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                    try {
                        // This decodes with the platform default charset.
                        String jsonString = new String(response.data);
                        Type typeOfHashMap = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Map<String, String> resultResponse = new Gson().fromJson(jsonString, typeOfHashMap);
                        if (resultResponse != null && resultResponse.containsKey("error")) {
                            result = resultResponse.get("error");
                        } else {
                            // Reached for an empty body, where Gson yields null, or for a body
                            // with no "error" key. The Volley message may itself be null.
                            result = err.getMessage();
                        }
                    } catch (Exception e) {
                        LogManager.d(tag, "Error parsing volley error: " + e.getMessage());
                        result = err.getMessage();
                    }
                    break;
                default:
                    result = "Response code: " + response.statusCode;
            }

        }

        return result;
    }
}
