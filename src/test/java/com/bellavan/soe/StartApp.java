package com.bellavan.soe;

import android.app.Activity;
import android.os.Looper;

import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.utils.AppConstants;

import org.junit.Test;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, as a device's launcher does, against the backend stand-in:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not part of the test run, whose classes end in Test).
 */
public class StartApp extends AppTest {

    @Test
    public void launch() {
        Activity splash = start(MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(AppConstants.MAIN_PACKAGE));
        System.out.println("Started " + splash.getClass().getName() + " with the backend at " + RequestManager.ENDPOINT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.SPLASH_SCREEN_TIME));
        System.out.println("Then " + startNext(splash).getClass().getName());
    }
}
