/*
 * Starts the app through its launcher intent and checks where the splash screen leads once its
 * timer runs out. A first run goes to the tutorial, marked as the initial one. Once the tutorial
 * flag in preferences is off, the splash leads to login instead. Time is moved forward by idling
 * the main looper, so the test checks when the next activity starts as well as which one it is.
 */
package com.bellavan.soe.views;

import android.app.Activity;
import android.content.Intent;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.views.login.ui.LoginActivity;
import com.bellavan.soe.views.tutorial.TutorialActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTest {

    private Activity launch() {
        // The intent comes from the package manager's launcher entry for the main package, so the
        // activity under test is whichever one the manifest marks as the launcher.
        Intent launcher = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(AppConstants.MAIN_PACKAGE);
        return start(launcher);
    }

    @Test
    public void firstRunOpensTheInitialTutorialAfterTheSplash() {
        Activity splash = launch();
        // Idling 100 ms short of SPLASH_SCREEN_TIME must leave the splash still open with nothing
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.SPLASH_SCREEN_TIME - 100));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The last 100 ms reaches SPLASH_SCREEN_TIME, and the next activity has to start then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The default of false means the extra must be present and set to true.
        assertTrue(next.getBooleanExtra(AppConstants.EXTRA_INITIAL_TUTORIAL, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensLoginOnceTheTutorialWasSkipped() {
        // The flag is cleared before launch, because the splash reads it when it chooses the next
        // screen.
        AppSharedPreferences.setShowTutorial(false);
        Activity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.SPLASH_SCREEN_TIME));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
