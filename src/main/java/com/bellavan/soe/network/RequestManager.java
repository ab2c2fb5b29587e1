package com.bellavan.soe.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.data.events.EventCheckInOut;
import com.bellavan.soe.data.events.EventDrawerLoaded;
import com.bellavan.soe.data.events.EventInfoAbout;
import com.bellavan.soe.data.events.EventInfoDisclaimer;
import com.bellavan.soe.data.events.EventInfoLegasee;
import com.bellavan.soe.data.events.EventInfoPartners;
import com.bellavan.soe.data.events.EventInfoSupportWork;
import com.bellavan.soe.data.events.EventLocationDetails;
import com.bellavan.soe.data.events.EventLocations;
import com.bellavan.soe.data.events.EventLocationsVisitedPlaces;
import com.bellavan.soe.data.events.EventLogin;
import com.bellavan.soe.network.requests.AuthenticatedRequest;
import com.bellavan.soe.network.requests.AuthenticatedRequestArray;
import com.bellavan.soe.network.requests.GsonRequest;
import com.bellavan.soe.network.requests.GsonRequestArrayListener;
import com.bellavan.soe.network.requests.GsonRequestListener;
import com.bellavan.soe.network.requests.entities.AuthenticatedUser;
import com.bellavan.soe.network.requests.entities.InfoAbout;
import com.bellavan.soe.network.requests.entities.InfoDisclaimer;
import com.bellavan.soe.network.requests.entities.InfoLegasee;
import com.bellavan.soe.network.requests.entities.InfoSupportWork;
import com.bellavan.soe.network.requests.entities.JSONRequest;
import com.bellavan.soe.network.requests.entities.JSONRequestLogin;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.network.requests.entities.LocationCheckInOut;
import com.bellavan.soe.network.requests.entities.LocationDetails;
import com.bellavan.soe.network.requests.entities.Partners;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.utils.RequestUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton around one Volley RequestQueue. No method returns a result: every outcome is posted on
 * the default EventBus as an event object. Success events carry true and the parsed body; failures
 * use the single-boolean constructor.
 */
public class RequestManager {

    /**
     * Request Manager
     */

    private static RequestManager sInstance;

    /**
     * Endpoints
     */

    // The base address is a setting: the system property soe.endpoint, else the backend's address.
    public static final String ENDPOINT = System.getProperty("soe.endpoint", "https://backend.example/api/");

    private static final String ENDPOINT_REGISTER = ENDPOINT + "users/register";
    private static final String ENDPOINT_LOCATIONS_CHECK_IN_OUT = ENDPOINT + "users/check";
    private static final String ENDPOINT_PAGES_DISCLAIMER = ENDPOINT + "pages/disclaimer";
    private static final String ENDPOINT_PAGES_ABOUT = ENDPOINT + "pages/about";
    private static final String ENDPOINT_PAGES_LEGASEE = ENDPOINT + "pages/legasee";
    private static final String ENDPOINT_PAGES_SUPPORT_WORK = ENDPOINT + "pages/support";
    private static final String ENDPOINT_PAGES_PARTNERS = ENDPOINT + "pages/partners";
    private static final String ENDPOINT_LOCATIONS = ENDPOINT + "locations";
    private static final String ENDPOINT_LOCATIONS_VISITED_PLACES = ENDPOINT + "users/locations";

    // Default request tag
    private static final String TAG = RequestManager.class.getSimpleName();

    // The Volley RequestQueue
    private RequestQueue mRequestQueue;

    /**
     * Public static init helper checks if RequestManager is already initialised, instantiating it
     * and RequestQueue if not, and starting the queue
     *
     * @param context Application context
     */

    public static void init(Context context) {
        // Only the first call creates and starts the queue. Later calls, even with a different
        // context, change nothing.
        if (sInstance == null) {
            sInstance = new RequestManager();
            sInstance.mRequestQueue = Volley.newRequestQueue(context);
            sInstance.mRequestQueue.start();
        }
    }

    /**
     * Provide publicly available instance of RequestManager
     * @return
     */

    public static RequestManager getInstance() {
        // Returns null until init has been called, and every instance method reaches the queue
        // through this, so init must run first.
        return sInstance;
    }

    /**
     * @return The Volley Request queue
     */

    private RequestQueue getRequestQueue() {
        // Return the reference from the mRequestQueue instance, not just the local variable mRequestQueue
        return getInstance().mRequestQueue;
    }

    /**
     * Adds the specified request to the global queue, if tag is specified then it is used else Default TAG is used.
     *
     * @param req
     * @param tag
     * @param <T>
     */

    private <T> void addToRequestQueue(Request<T> req, String tag) {

        // Logs the raw tag, which may still be empty here because the default tag is only applied
        // below.
        LogManager.v(tag, "Making request to URI: " + req.getUrl());

        // Each attempt waits up to 60000 ms. With Volley's default retry count of 1 and backoff
        // multiplier of 1, the timeout doubles on retry: 60 s, then 120 s. That is about 3 minutes
        // before the error listener fires. The retry applies to every method here, including the
        // login POST.
        req.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.CONNECTION_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        // Responses are never written to the Volley cache, so every call goes to the network, and
        // clearCache has nothing to remove for requests sent through this class.
        req.setShouldCache(false);

        // All requests share the one queue created in init, so tags and cancellation apply across
        // every caller.
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */

    public void cancelPendingRequests(String tag) {
        // Volley matches tags by equality. A request queued with an empty tag was given TAG, so it
        // is cancelled only by passing TAG. A cancelled request gets neither listener called, so
        // no event is posted for it.
        getRequestQueue().cancelAll(tag);
    }

    /**
     * Removes the cache entry stored under the specified key
     *
     * @param tag
     */

    public void clearCache(String tag) {
        // The Volley cache is keyed by the request's cache key, which by default is the URL, not
        // the request tag.
        getRequestQueue().getCache().remove(tag);
    }

    /**
     * Do Login Request
     *
     * @param name
     * @param email
     * @param uId
     * @param fbToken
     * @param tag
     */

    public void doLogin(final String name, final String email, final String uId, final String fbToken, final boolean storeCredentials, final boolean isGuestAccess, final String tag) {

        // Parsing and printing the constant returns the same URL string. No query parameters are
        // added.
        final String uri = Uri.parse(ENDPOINT_REGISTER)
                .toString();

        // Only name, email, UID and Facebook token are sent. storeCredentials and isGuestAccess
        // stay on the device and are only handed on through EventLogin.
        JSONRequestLogin jsonLogin = new JSONRequestLogin();
        jsonLogin.setName(name);
        jsonLogin.setEmail(email);
        jsonLogin.setUID(uId);
        jsonLogin.setFacebookToken(fbToken);

        // Setup request
        GsonRequest<AuthenticatedUser> jsonObjReq = new GsonRequest<AuthenticatedUser>(AuthenticatedUser.class, Request.Method.POST, uri,
                JSONRequest.build(jsonLogin),
                new GsonRequestListener<AuthenticatedUser>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    // Success is decided only by a non-empty API token. A response without one
                    // still posts EventLogin with false, but with the parsed body and the caller's
                    // name and email attached. The error path posts none of these.
                    @Override
                    public void onGsonResponse(AuthenticatedUser parsedResponse) {
                        // Login succeeded only if an API token was returned
                        EventBus.getDefault().post(new EventLogin(!TextUtils.isEmpty(parsedResponse.getApiToken()), parsedResponse, name, email, storeCredentials, isGuestAccess));
                    }
                },
                new Response.ErrorListener() {
                    // Network, HTTP and parse errors all end here. Subscribers cannot tell them
                    // apart from the event, only from what parseVolleyError logs.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post login error
                        EventBus.getDefault().post(new EventLogin(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Load Drawer Info
     */

    public void loadDrawerInfo() {

        // Load drawer info in the background
        new AsyncTask<Void, Void, Void>() {
            // The event is posted from a pool thread, not the main thread. Subscribers that touch
            // views must ask EventBus for main-thread delivery. THREAD_POOL_EXECUTOR lets this run
            // alongside other AsyncTasks instead of queuing behind them.
            @Override
            protected Void doInBackground(Void... params) {
                // Post drawer loaded event
                EventBus.getDefault().post(new EventDrawerLoaded(true));
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Get List of Locations
     */

    public void getLocations(final String tag) {

        final String uri = Uri.parse(ENDPOINT_LOCATIONS)
                .toString();

        // Setup request
        AuthenticatedRequestArray<Location> jsonArrayReq = new AuthenticatedRequestArray<Location>(Location.class, Request.Method.GET, uri,
                new GsonRequestArrayListener<Location>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(List<Location> parsedResponse) {
                        // The stored list is replaced only by a non-empty response. A null or
                        // empty reply keeps the previously stored locations.
                        if (parsedResponse != null && !parsedResponse.isEmpty()) {

                            // Store Locations
                            MyApplication.getInstance().setLocations(parsedResponse);
                        }

                        // Posted as success even when the list is null or empty, so subscribers
                        // must handle both.
                        EventBus.getDefault().post(new EventLocations(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post locations error
                        EventBus.getDefault().post(new EventLocations(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonArrayReq, tag);
    }

    /**
     * Get Location Details
     */

    public void getLocationDetails(String id, final String tag) {

        // The id is appended as given, with no encoding. A "/" or "?" inside it would change the
        // path or add a query, so it must already be safe for a URL path.
        final String uri = Uri.parse(ENDPOINT_LOCATIONS + "/" + id)
                .toString();

        // Setup request
        AuthenticatedRequest<LocationDetails> jsonObjReq = new AuthenticatedRequest<LocationDetails>(LocationDetails.class, Request.Method.GET, uri,
                new GsonRequestListener<LocationDetails>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(LocationDetails parsedResponse) {
                        // Only the location inside the details wrapper reaches subscribers. The
                        // rest of LocationDetails is dropped.
                        EventBus.getDefault().post(new EventLocationDetails(parsedResponse.getLocation(), true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post location details error
                        EventBus.getDefault().post(new EventLocationDetails(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get Locations the User has visited
     */

    public void getLocationsVisitedPlaces(final String tag) {

        final String uri = Uri.parse(ENDPOINT_LOCATIONS_VISITED_PLACES)
                .toString();

        // Setup request
        AuthenticatedRequestArray<Location> jsonArrayReq = new AuthenticatedRequestArray<Location>(Location.class, Request.Method.GET, uri,
                new GsonRequestArrayListener<Location>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(List<Location> parsedResponse) {
                        // Unlike getLocations, the visited list is not stored in MyApplication. It
                        // exists only in this event.
                        EventBus.getDefault().post(new EventLocationsVisitedPlaces(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post locations error
                        EventBus.getDefault().post(new EventLocationsVisitedPlaces(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonArrayReq, tag);
    }

    /**
     * Check in or out request
     */

    public void triggerCheckInOutAction(String locationId, final String tag) {

        // Sent as a GET with the location id in the path. The request carries no flag saying in or
        // out.
        final String uri = Uri.parse(ENDPOINT_LOCATIONS_CHECK_IN_OUT + "/" + locationId)
                .toString();

        // Setup request
        AuthenticatedRequest<LocationCheckInOut> jsonObjReq = new AuthenticatedRequest<LocationCheckInOut>(LocationCheckInOut.class, Request.Method.GET, uri,
                new GsonRequestListener<LocationCheckInOut>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(LocationCheckInOut parsedResponse) {
                        // A reply the server marks as unsuccessful still carries its body, with
                        // false. A network or HTTP error posts false with no body.
                        EventBus.getDefault().post(new EventCheckInOut(parsedResponse, parsedResponse.isSuccess()));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post check in/out error
                        EventBus.getDefault().post(new EventCheckInOut(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get Disclaimer Info
     */

    public void getInfoDisclaimer(final String tag) {

        final String uri = Uri.parse(ENDPOINT_PAGES_DISCLAIMER)
                .toString();

        // Setup request
        AuthenticatedRequest<InfoDisclaimer> jsonObjReq = new AuthenticatedRequest<InfoDisclaimer>(InfoDisclaimer.class, Request.Method.GET, uri,
                new GsonRequestListener<InfoDisclaimer>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(InfoDisclaimer parsedResponse) {
                        // A null body is not stored, but it is still posted as a success, so
                        // subscribers must check the payload.
                        if (parsedResponse != null) {

                            // Store Disclaimer
                            MyApplication.getInstance().setDisclaimer(parsedResponse);
                        }

                        EventBus.getDefault().post(new EventInfoDisclaimer(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post disclaimer error
                        EventBus.getDefault().post(new EventInfoDisclaimer(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get About Info
     */

    public void getInfoAbout(final String tag) {

        final String uri = Uri.parse(ENDPOINT_PAGES_ABOUT)
                .toString();

        // Setup request
        AuthenticatedRequest<InfoAbout> jsonObjReq = new AuthenticatedRequest<InfoAbout>(InfoAbout.class, Request.Method.GET, uri,
                new GsonRequestListener<InfoAbout>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(InfoAbout parsedResponse) {
                        // Same rule as the disclaimer: store only non-null, always post success.
                        if (parsedResponse != null) {

                            // Store About Info
                            MyApplication.getInstance().setAbout(parsedResponse);
                        }

                        EventBus.getDefault().post(new EventInfoAbout(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post about error
                        EventBus.getDefault().post(new EventInfoAbout(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get Legasee Info
     */

    public void getInfoLegasee(final String tag) {

        final String uri = Uri.parse(ENDPOINT_PAGES_LEGASEE)
                .toString();

        // Setup request
        AuthenticatedRequest<InfoLegasee> jsonObjReq = new AuthenticatedRequest<InfoLegasee>(InfoLegasee.class, Request.Method.GET, uri,
                new GsonRequestListener<InfoLegasee>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(InfoLegasee parsedResponse) {
                        // Same rule as the disclaimer: store only non-null, always post success.
                        if (parsedResponse != null) {

                            // Store Legasee Info
                            MyApplication.getInstance().setLegasee(parsedResponse);
                        }

                        EventBus.getDefault().post(new EventInfoLegasee(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post legasee error
                        EventBus.getDefault().post(new EventInfoLegasee(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get Support Work Info
     */

    public void getInfoSupportWork(final String tag) {

        final String uri = Uri.parse(ENDPOINT_PAGES_SUPPORT_WORK)
                .toString();

        // Setup request
        AuthenticatedRequest<InfoSupportWork> jsonObjReq = new AuthenticatedRequest<InfoSupportWork>(InfoSupportWork.class, Request.Method.GET, uri,
                new GsonRequestListener<InfoSupportWork>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(InfoSupportWork parsedResponse) {
                        // Same rule as the disclaimer: store only non-null, always post success.
                        if (parsedResponse != null) {

                            // Store Support Work Info
                            MyApplication.getInstance().setSupportWork(parsedResponse);
                        }

                        EventBus.getDefault().post(new EventInfoSupportWork(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post support work error
                        EventBus.getDefault().post(new EventInfoSupportWork(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * Get Partners Info
     */

    public void getInfoPartners(final String tag) {

        final String uri = Uri.parse(ENDPOINT_PAGES_PARTNERS)
                .toString();

        // Setup request
        AuthenticatedRequest<Partners> jsonObjReq = new AuthenticatedRequest<Partners>(Partners.class, Request.Method.GET, uri,
                new GsonRequestListener<Partners>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Do nothing (@see GsonRequest second Listener)
                    }

                    @Override
                    public void onGsonResponse(Partners parsedResponse) {
                        // Same rule as the disclaimer: store only non-null, always post success.
                        if (parsedResponse != null) {

                            // Store Partners Info
                            MyApplication.getInstance().setPartners(parsedResponse);
                        }

                        EventBus.getDefault().post(new EventInfoPartners(parsedResponse, true));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error responses
                        RequestUtils.parseVolleyError(tag, error);

                        // Post partners error
                        EventBus.getDefault().post(new EventInfoPartners(false));
                    }
                },
                tag);

        // Adding request to request queue
        addToRequestQueue(jsonObjReq, tag);
    }
}
