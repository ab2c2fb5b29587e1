/*
 * Drives MainActivity through its navigation drawer under Robolectric: opening and closing it from
 * the action bar's menu icon, switching the fragment in the container, the back key, sign out and
 * the tutorial entry. Each test starts the activity with openMain from AppTest, as a signed-in
 * user or a guest. Most actions go through the drawer's row list, chosen with pick by the row's
 * string resource. settle is called after each drawer move so the slide finishes before the
 * drawer's state is checked.
 */
package com.bellavan.soe.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.views.info.AboutFragment;
import com.bellavan.soe.views.locations.ui.FragmentLocationsBase;
import com.bellavan.soe.views.login.ui.LoginActivity;
import com.bellavan.soe.views.sidemenu.ui.NavigationDrawerFragment;
import com.bellavan.soe.views.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static NavigationDrawerFragment drawer(MainActivity main) {
        // The drawer is the fragment placed in the navigation_drawer slot of the layout.
        return (NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    private static Fragment screen(MainActivity main) {
        // Whatever fragment currently fills the container slot is the screen the user sees.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs the drawer's slide: Robolectric draws no frames by itself, and the drawer moves on each
     * draw.
     */
    private static void settle(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // An off-screen bitmap the size of the window gives the decor view something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms run about one second of main-looper time, with a draw after each
        // step so the drawer slide moves forward.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void theDrawerOpensFromTheHeaderAndSwitchesScreens() {
        MainActivity main = openMain(false);
        // A signed-in user sees 13 drawer rows, and the first screen is the locations screen.
        assertEquals(13, drawerList(main).getCount());
        assertTrue(screen(main) instanceof FragmentLocationsBase);

        // The menu icon in the custom action bar view toggles the drawer, so a second click closes
        // it.
        main.getSupportActionBar().getCustomView().findViewById(R.id.iv_menu).performClick();
        settle(main);
        assertTrue(drawer(main).isDrawerOpen());
        main.getSupportActionBar().getCustomView().findViewById(R.id.iv_menu).performClick();
        settle(main);
        assertFalse(drawer(main).isDrawerOpen());

        drawer(main).openDrawer();
        settle(main);
        pick(main, R.string.navigation_entry_about);
        settle(main);
        // Choosing an entry closes the drawer as well as swapping the screen.
        assertFalse(drawer(main).isDrawerOpen());
        assertTrue(screen(main) instanceof AboutFragment);

        // The header row opens nothing.
        pick(main, R.string.navigation_entry_features);
        assertTrue(screen(main) instanceof AboutFragment);
    }

    @Test
    public void guestsHaveNoSignOutRow() {
        MainActivity main = openMain(true);
        // A guest gets 12 rows, one fewer than the 13 a signed-in user sees.
        assertEquals(12, drawerList(main).getCount());
    }

    @Test
    public void backClosesTheDrawerThenAsksTwiceToExit() {
        MainActivity main = openMain(false);
        drawer(main).openDrawer();
        settle(main);
        // While the drawer is open, the first back press only closes it and leaves the activity
        // running.
        pressBack(main);
        settle(main);
        assertFalse(drawer(main).isDrawerOpen());
        assertFalse(main.isFinishing());

        pressBack(main);
        // The next press only shows the exit confirmation toast.
        assertEquals(main.getString(R.string.exit_app_confirmation), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Idling the whole exit window lets the first press expire, so the following press is
        // treated as a new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.EXIT_TIMER_IN_MILLIS));
        pressBack(main);
        assertFalse("the second press came too late", main.isFinishing());
        pressBack(main);
        // A press that comes inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheCredentialsAndOpensLogin() {
        // Credentials are stored before the activity starts so that signing out has something to
        // clear.
        AppSharedPreferences.setCredentials("Ada", "ada@email.com");
        MainActivity main = openMain(false);
        pick(main, R.string.navigation_entry_sign_out);
        assertNull(AppSharedPreferences.getCredentials().first);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTutorialFromTheMenuIsNotTheInitialOne() {
        MainActivity main = openMain(false);
        pick(main, R.string.navigation_entry_tutorial);
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The default of true means this check fails if the extra is missing, so the extra must be
        // present and false.
        assertFalse(tutorial.getBooleanExtra(AppConstants.EXTRA_INITIAL_TUTORIAL, true));
    }
}
