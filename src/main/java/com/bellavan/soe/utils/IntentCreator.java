package com.bellavan.soe.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.bellavan.soe.R;
import com.bellavan.soe.views.MainActivity;
import com.bellavan.soe.views.locations.ui.LocationsMultimediaFullscreenActivity;
import com.bellavan.soe.views.login.ui.LoginActivity;
import com.bellavan.soe.views.tutorial.TutorialActivity;

/**
 * Creates intents for the app
 */
public class IntentCreator {

    /**
     * Open tutorial intent extras
     *
     * @param context       Context
     * @param initialTutorial Initial tutorial
     * @return Generate intent to open tutorial
     */
    public static Intent openTutorial(Context context, boolean initialTutorial) {
        Intent intent = new Intent(context, TutorialActivity.class);
        // The capacity of 1 matches the single extra stored.
        Bundle extras = new Bundle(1);
        extras.putBoolean(AppConstants.EXTRA_INITIAL_TUTORIAL, initialTutorial);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Open login intent extras
     *
     * @param context Context to use
     * @return Generate intent to open login
     */
    public static Intent openLogin(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Open main activity intent extras
     *
     * @param context Context to use
     * @return Generate intent to open main activity
     */
    public static Intent openMainActivity(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Open location settings
     *
     * @return Generate intent to open location settings
     */
    public static Intent openLocationSettings() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * Generates intent in order to share content
     *
     * @param context Context to use
     * @return Share intent
     */
    public static Intent getShareIntent(Context context) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_message));
        // The text/plain type limits the chooser to apps that accept plain text.
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    /**
     * Open fullscreen multimedia
     *
     * @param context Context to use
     * @param vimeoId Vimeo video id
     * @return Intent to open fullscreen multimedia
     */
    public static Intent openMultimediaFullScreen(Context context, String vimeoId) {
        Intent intent = new Intent(context, LocationsMultimediaFullscreenActivity.class);
        Bundle extras = new Bundle(1);
        extras.putString(AppConstants.EXTRA_VIDEO_ID, vimeoId);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * attach becomes the SMS body, and the recipient is always DONATION_PHONENUMBER.
     */
    public static Intent getDonationIntent(String attach) {
        Intent sendIntent;

        // From KitKat on, SENDTO with an smsto: URI reaches the default SMS app. Earlier releases
        // use the MMS/SMS MIME type with the number in the "address" extra. Both branches pass the
        // text as "sms_body".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + AppConstants.DONATION_PHONENUMBER));
            sendIntent.putExtra("sms_body", attach);
        } else {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", AppConstants.DONATION_PHONENUMBER);
            sendIntent.putExtra("sms_body", attach);
        }

        return sendIntent;
    }
}
