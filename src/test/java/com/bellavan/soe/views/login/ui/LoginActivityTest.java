/*
 * Robolectric tests of LoginActivity covering form login, checks for empty fields, a login the
 * server refuses, guest access, automatic login with stored credentials and the Facebook button.
 * Each test starts the activity through AppTest.start and submits the form with the email field's
 * done action. Where the login finishes asynchronously, the test polls with waitFor until another
 * activity has been started or a toast shown. It then checks the session token and guest flag on
 * MyApplication and the credentials in AppSharedPreferences.
 */
package com.bellavan.soe.views.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return start(LoginActivity.class, new Intent());
    }

    /**
     * Submits through the email field's editor action rather than a button, which runs the
     * activity's done listener.
     */
    private void submit(LoginActivity login, String username, String email) {
        ((EditText) login.findViewById(R.id.tv_username)).setText(username);
        EditText emailField = login.findViewById(R.id.tv_email);
        emailField.setText(email);
        emailField.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void waitForMain(final Activity login) {
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // right after still finds it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void formLoginStoresTheTokenAndTheCredentialsAndOpensMain() {
        LoginActivity login = open();
        submit(login, "Ada", "ada@email.com");
        waitForMain(login);
        assertNotNull(MyApplication.getInstance().getSessionToken());
        assertFalse(MyApplication.getInstance().isGuestAccess());
        // getCredentials gives a pair whose first is the username and whose second is the email.
        assertEquals("Ada", AppSharedPreferences.getCredentials().first);
        assertEquals("ada@email.com", AppSharedPreferences.getCredentials().second);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = open();
        submit(login, "", "ada@email.com");
        assertEquals(login.getString(R.string.login_mandatory_username), ShadowToast.getTextOfLatestToast());
        submit(login, "Ada", "");
        assertEquals(login.getString(R.string.login_mandatory_email), ShadowToast.getTextOfLatestToast());
        // No activity was started, so neither submission got past the empty-field checks.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aRefusedLoginShowsLoginFailed() {
        LoginActivity login = open();
        // The form only checks for empty text; the server refuses a blank name.
        submit(login, "   ", "ada@email.com");
        // The refusal arrives asynchronously; no toast appears before it, so the first toast seen
        // is the failure.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A refused login stores no username.
        assertNull(AppSharedPreferences.getCredentials().first);
    }

    @Test
    public void guestAccessLogsInAsGuest() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_skip_login).performClick();
        waitForMain(login);
        assertNotNull(MyApplication.getInstance().getSessionToken());
        assertTrue(MyApplication.getInstance().isGuestAccess());
        // Guest login gets a session token but stores no credentials.
        assertNull(AppSharedPreferences.getCredentials().first);
    }

    @Test
    public void storedCredentialsLogInByThemselves() {
        // Stored before the activity starts, so the login runs with no input at all.
        AppSharedPreferences.setCredentials("Ada", "ada@email.com");
        LoginActivity login = open();
        waitForMain(login);
        assertFalse(MyApplication.getInstance().isGuestAccess());
    }

    @Test
    public void theFacebookButtonStartsTheFacebookLogin() {
        LoginActivity login = open();
        login.findViewById(R.id.iv_login_facebook).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // Only the class name of the started activity is checked.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }
}
