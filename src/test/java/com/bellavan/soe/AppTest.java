package com.bellavan.soe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bellavan.soe.data.events.EventLogin;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in per JVM, whose address the app's soe.endpoint
 * setting takes before RequestManager is loaded, and activities that are destroyed after each test
 * so that none stays registered on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws IOException {
        if (System.getProperty("soe.endpoint") == null) {
            BackendServer server = new BackendServer(0, Paths.get(BackendServer.DEFAULT_SEED));
            server.start();
            System.setProperty("soe.endpoint", server.url());
        }
    }

    /**
     * Like a device without the Google Play services app: the Facebook SDK's bind to its
     * advertising id service fails, where Robolectric would connect it with a null binder.
     */
    @Before
    public void withoutPlayServices() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mControllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Starts the activity that the intent names.
     */
    protected Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(activityClass, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Starts the activity that the given one started last.
     */
    protected Activity startNext(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        return start(next);
    }

    protected static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for a real round trip to the backend.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Receives the login result for signIn.
     */
    public static class LoginResult {
        EventLogin login;

        public void onEvent(EventLogin event) {
            login = event;
        }
    }

    /**
     * Logs in through the app's RequestManager, as LoginActivity does, and keeps the session token.
     */
    protected static void signIn(boolean guest) {
        final LoginResult result = new LoginResult();
        EventBus.getDefault().register(result);
        RequestManager.getInstance().doLogin(guest ? "Guest" : "Tester", guest ? "guest@email.com" : "tester@email.com", "", "", false, guest, "AppTest");
        waitFor(() -> result.login != null);
        EventBus.getDefault().unregister(result);
        assertTrue(result.login.wasSuccessful());
        MyApplication.getInstance().setSessionToken(result.login.getApiToken(), guest);
    }

    /**
     * Signs in, as a guest or not, and opens the main screen once its drawer is filled.
     */
    protected MainActivity openMain(boolean guest) {
        signIn(guest);
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> drawerList(main).getCount() > 0);
        return main;
    }

    protected static ListView drawerList(MainActivity main) {
        return (ListView) main.findViewById(R.id.navigation_drawer);
    }

    /**
     * Taps the drawer row with the given title.
     */
    protected static void pick(MainActivity main, int title) {
        ListView list = drawerList(main);
        String text = main.getString(title).toUpperCase();
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equals(text)) {
                list.performItemClick(row, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

}
