/*
 * Checks under Robolectric how the request classes parse and deliver responses. It covers
 * GsonRequest with an object body, AuthenticatedRequestArray with an array body, and
 * RequestUtils.parseVolleyError on every kind of error. The success listeners and the error
 * listener all append to mDelivered, so each test reads the order and kind of deliveries from that
 * one list. The onResponse overrides add "bypassed", which the index and size assertions would
 * catch if the raw JSON path ran instead of onGsonResponse.
 */
package com.bellavan.soe.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bellavan.soe.network.requests.entities.AuthenticatedUser;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.utils.RequestUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in each test.
     */
    private final List<Object> mDelivered = new ArrayList<>();

    private final Response.ErrorListener mErrors = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mDelivered.add(error);
        }
    };

    /**
     * A new request on every call. The URL is never contacted, because the tests call
     * parseNetworkResponse and deliverResponse directly.
     */
    private GsonRequest<AuthenticatedUser> loginRequest() {
        return new GsonRequest<>(AuthenticatedUser.class, Request.Method.GET, "http://127.0.0.1/", new GsonRequestListener<AuthenticatedUser>() {
            @Override
            public void onGsonResponse(AuthenticatedUser response) {
                mDelivered.add(response.getApiToken());
            }

            @Override
            public void onResponse(JSONObject response) {
                mDelivered.add("bypassed");
            }
        }, mErrors, "test");
    }

    /**
     * Builds a response with the given status and UTF-8 bytes: notModified is false, network time
     * is 0 ms and the header list is empty.
     */
    private static NetworkResponse body(int status, String body) {
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, new ArrayList<>());
    }

    @Test
    public void gsonRequestParsesObjectsAndSendsFailuresToTheErrorPath() throws Exception {
        // A JSON array where an object is expected comes back as a ParseError inside the Response,
        // not as a thrown exception.
        assertTrue(loginRequest().parseNetworkResponse(body(200, "[1, 2]")).error instanceof ParseError);
        // A UTF-8 body whose content type names no charset.
        NetworkResponse noCharset = new NetworkResponse(200, "{\"name\":\"Ch\u00e2teau\"}".getBytes(StandardCharsets.UTF_8), false, 0,
                Collections.singletonList(new Header("Content-Type", "application/json")));
        // Passes only if the bytes are decoded as UTF-8 even though the header names no charset.
        // Decoding them as ISO-8859-1 would turn the accented character into two characters.
        assertEquals("Ch\u00e2teau", loginRequest().parseNetworkResponse(noCharset).result.getString("name"));

        // Delivered first, so its token "abc" becomes index 0.
        loginRequest().deliverResponse(new JSONObject("{\"api_token\":\"abc\"}"));
        // An object where the token string is expected makes Gson fail. The test expects that
        // failure at the error listener as a ParsingError, not as an exception.
        loginRequest().deliverResponse(new JSONObject("{\"api_token\":{\"nested\":1}}"));
        assertEquals("abc", mDelivered.get(0));
        assertTrue(mDelivered.get(1) instanceof ParsingError);
        // Exactly two entries, so neither onResponse ran and the failed parse did not also reach
        // onGsonResponse.
        assertEquals(2, mDelivered.size());
    }

    @Test
    public void arrayRequestParsesListsAndSendsFailuresToTheErrorPath() throws Exception {
        GsonRequestArrayListener<Location> listener = new GsonRequestArrayListener<Location>() {
            @Override
            public void onGsonResponse(List<Location> list) {
                // Records the second element's name, which checks both the list length and the
                // order.
                mDelivered.add(list.get(1).getName());
            }

            @Override
            public void onResponse(JSONArray response) {
                mDelivered.add("bypassed");
            }
        };
        // Two objects parse into two Locations, so index 0 of mDelivered is "Two".
        new AuthenticatedRequestArray<>(Location.class, Request.Method.GET, "http://127.0.0.1/", listener, mErrors, "test")
                .deliverResponse(new JSONArray("[{\"name\":\"One\"},{\"name\":\"Two\"}]"));
        // A string element cannot become a Location. The whole list parse fails, and one
        // ParsingError reaches mErrors.
        new AuthenticatedRequestArray<>(Location.class, Request.Method.GET, "http://127.0.0.1/", listener, mErrors, "test")
                .deliverResponse(new JSONArray("[\"not a location\"]"));
        assertEquals("Two", mDelivered.get(0));
        assertTrue(mDelivered.get(1) instanceof ParsingError);
    }

    @Test
    public void volleyErrorsOfEveryKindAreReadWithoutFailing() {
        // Covers null, a ParsingError without a message, each Volley error class, and ServerErrors
        // with statuses 401, 404, 422 and 500. Their bodies are an object, HTML, an array, empty,
        // or an empty object.
        VolleyError[] errors = {
                null,
                new ParsingError(null),
                new TimeoutError(),
                new ServerError(body(401, "{\"error\":\"invalid token\"}")),
                new ServerError(body(404, "<html>not json</html>")),
                new ServerError(body(422, "[\"no map\"]")),
                new ServerError(body(422, "")),
                new ServerError(body(500, "{}")),
                new AuthFailureError(),
                new NetworkError(),
                new VolleyError("other")};
        // There is no assertion: the test passes as long as no call throws.
        for (VolleyError error : errors) {
            RequestUtils.parseVolleyError("test", error);
        }
    }
}
