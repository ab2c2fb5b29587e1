package com.bellavan.soe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellavan.soe.R;
import com.bellavan.soe.utils.components.CustomTagHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Miscellaneous methods
 */
public class GeneralUtils {
    private static final String TAG = GeneralUtils.class.getSimpleName();

    /**
     * @param activity Allows to validate an activity to know if it's valid or not
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * @param fragment Allows to validate an fragment to know if it's valid or not
     */
    public static boolean isFragmentValid(Fragment fragment) {
        // A fragment is valid only if it is added, not detached, and its activity is non-null and
        // not finishing.
        return (fragment != null && fragment.isAdded() && !fragment.isDetached() && isActivityValid(fragment.getActivity()));
    }

    /**
     * Checks for connection
     *
     * @param context  Context of the application
     * @param callback Inmediate callback to know the result of the check
     * @param tag      Obtains a TAG to print logs in Logcat
     */
    public static void checkForConnection(final Context context, final IConnectionStatus callback, final String tag) {
        // The HTTP check cannot run on the main thread. The thread pool executor keeps it from
        // queuing behind other AsyncTasks. The callback runs on this background thread, so callers
        // must switch to the UI thread before touching views.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                boolean hasConnection = hasActiveInternetConnection(context, tag);
                if (hasConnection) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks the network state and then makes a request to know if internet is reachable or not
     *
     * @param context Application context
     * @param tag     Obtains a TAG to print logs in Logcat
     * @return Value if internet is connected or not
     */
    private static boolean hasActiveInternetConnection(Context context, String tag) {
        // This check has two stages. Some network must be active, and then a real request must
        // return HTTP 200. Any other code, such as a redirect, counts as offline.
        if (isNetworkAvailable(context)) {
            try {
                HttpURLConnection urlc = (HttpURLConnection)
                        (new URL("http://www.google.com").openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);
                urlc.setReadTimeout(AppConstants.CONNECTION_TIMEOUT);
                urlc.connect();
                return urlc.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (IOException e) {
                LogManager.e(tag, "Error checking internet connection: " + e.getMessage());
            }
        } else {
            LogManager.e(tag, "No network available!");
        }

        // Reached when there is no network or the request threw an IOException.
        return false;
    }

    /**
     * Internal method to know connectionState
     *
     * @param context Application context
     * @return Value if internet is connected or not
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only tests that an active network exists. Actual reachability is left to the HTTP
        // request.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Checks if location is enabled or not
     *
     * @param context Context of application
     * @return If location is enabled or not
     */
    public static boolean checkForLocation(Context context) {
        boolean locationEnabled = false;

        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as location enabled.
        if (locationManager != null &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            locationEnabled = true;
        }

        return locationEnabled;
    }

    /**
     * Formats the distance from the user to the location
     *
     * @param context  Context to use from the application
     * @param distance Distance to format
     * @return Formatted distance the user to the location
     */
    public static String formatDistance(Context context, float distance) {
        String formattedDistance = "";

        // Zero is treated as an unknown distance and gives an empty string.
        if (distance == 0) {
            formattedDistance = "";
        } else {
            // Both branches truncate toward zero. For example, 1999.7 gives "1999 meters", 2500
            // gives "2 kilometers" and 2999 also gives "2 kilometers".
            if (distance <= AppConstants.LOCATION_PROXIMITY_MAX_DISTANCE) {
                formattedDistance = (int) distance + " " + context.getString(R.string.meters);
            } else {
                int distanceInKm = (int) (distance / 1000);
                formattedDistance = distanceInKm + " " + context.getString(R.string.kilometers);
            }
        }

        return formattedDistance;
    }

    /**
     * Converts a string with a number to seconds to a string formatted: mm:ss. Ex: 154 -> 02:34
     *
     * @param lengthAsDouble Length to convert
     * @return Length formatted
     */
    public static String getTimeAsString(String lengthAsDouble) {
        String length = null;
        try {
            // Fractional seconds are dropped, so "154.9" gives "02:34". Minutes never roll over
            // into hours, so 3725 gives "62:05". Unparseable text returns null.
            int lengthI = (int) Double.parseDouble(lengthAsDouble);
            int minutes = lengthI / 60;
            int seconds = lengthI % 60;

            String minutesS = (minutes < 10) ? ("0" + minutes) : String.valueOf(minutes);
            String secondsS = (seconds < 10) ? ("0" + seconds) : String.valueOf(seconds);

            length = minutesS + ":" + secondsS;
        } catch (NumberFormatException e) {
            LogManager.e(TAG, "Unable to format number: " + e.getMessage());
        }

        return length;
    }

    /**
     * Gets the HTML of the content to show in a TextView
     *
     * @param html HTML received by the API
     * @return Converted HTML
     */
    @SuppressWarnings("deprecation")
    public static Spanned getHTML(String html) {
        // No ImageGetter is passed, so img tags are not loaded as images.
        return Html.fromHtml(html, null, new CustomTagHandler());
    }

    /**
     * Links the web addresses in the text that a TextView shows, as Linkify does, and keeps the
     * links that its HTML already holds, which Linkify alone would drop.
     *
     * @param text TextView showing converted HTML
     */
    public static void addWebLinks(TextView text) {
        Spanned html = new SpannableString(text.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        Spannable shown = SpannableString.valueOf(text.getText());
        for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class)) {
            shown.setSpan(link, html.getSpanStart(link), html.getSpanEnd(link), html.getSpanFlags(link));
        }
        text.setText(shown);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns if this device has SIM (can send SMS)
     *
     * @param context App context
     * @return If this device has SIM.
     */
    public static boolean hasSMS(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both are needed: the telephony feature, and a SIM that is ready.
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY)
                && (telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY);
    }

    /**
     * Gets Activity's dimensions
     *
     * @param context Context to use
     * @return Width as x and height as y
     */
    public static Point getScreenDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // display.
        display.getSize(size);

        return size;
    }

    /**
     * Get screen width
     *
     * @param context Context to use
     * @return Screen width
     */
    @SuppressWarnings("unused")
    public static int getScreenWidth(Context context) {
        Point screenDimensions = getScreenDimensions(context);
        return screenDimensions.x;
    }
}
