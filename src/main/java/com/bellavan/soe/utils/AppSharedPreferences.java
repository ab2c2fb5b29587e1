package com.bellavan.soe.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.bellavan.soe.MyApplication;

/**
 * The app's stored settings: the login credentials and whether the initial tutorial is shown.
 */
public class AppSharedPreferences {
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_SHOW_TUTORIAL = "show_tutorial";

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    /**
     * Null values remove the stored ones.
     */
    public static void setCredentials(String username, String email) {
        getPreferences().edit().putString(KEY_USERNAME, username).putString(KEY_EMAIL, email).apply();
    }

    /**
     * @return username as first and email as second, each null when not stored
     */
    public static Pair<String, String> getCredentials() {
        SharedPreferences preferences = getPreferences();
        return new Pair<>(preferences.getString(KEY_USERNAME, null), preferences.getString(KEY_EMAIL, null));
    }

    public static void setShowTutorial(boolean showTutorial) {
        getPreferences().edit().putBoolean(KEY_SHOW_TUTORIAL, showTutorial).apply();
    }

    public static boolean getShowTutorial() {
        return getPreferences().getBoolean(KEY_SHOW_TUTORIAL, true);
    }
}
