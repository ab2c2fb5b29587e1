/*
 * Login screen offering three routes: Facebook, a typed name and email, or guest access. Each
 * route ends in loginToApp, which hands the values to RequestManager.doLogin. The outcome arrives
 * later as an EVENT_LOGIN event in onEventMainThread, which either saves the session, opens the
 * main screen and finishes, or shows an error. mLoadingInfo holds the progress dialog while a
 * login runs and is null otherwise, and onResume reads it to avoid a second Facebook profile
 * request. Stored credentials or a still valid Facebook token start a login again on each resume.
 */
package com.bellavan.soe.views.login.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bellavan.soe.BaseActivity;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventLogin;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.utils.LogManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Facebook manager
     */
    private CallbackManager mCallbackManager;

    /**
     * UI components
     */
    private ProgressDialog mLoadingInfo;


    /**
     * Constructor.
     */
    public LoginActivity() {
        TAG = LoginActivity.class.getSimpleName();
    }


    /**
     * Life cycle methods
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        View facebookLogin = findViewById(R.id.iv_login_facebook);
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFacebookLogin();
            }
        });

        TextView skipLogin = (TextView) findViewById(R.id.tv_skip_login);
        // The skip text is wrapped in an underline tag so it reads as a link.
        skipLogin.setText(Html.fromHtml("<u>" + getString(R.string.login_skip) +"</u>"));

        skipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGuestAccess();
            }
        });

        EditText editText = (EditText) findViewById(R.id.tv_email);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the keyboard still applies its
                // default Done handling after the login attempt starts.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startAppLogin();
                }
                return false;
            }
        });


        // Log in with Facebook Manager
        mCallbackManager = CallbackManager.Factory.create();
        // The callback manager receives the results forwarded by onActivityResult. A successful
        // login continues with the profile request, while cancel and error both show the same
        // failure toast.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                retrieveFacebookProfile();
                LogManager.d(TAG, "Login successful.");
            }

            @Override
            public void onCancel() {
                displayErrorMessage();
            }

            @Override
            public void onError(FacebookException exception) {
                LogManager.d(TAG, exception.getMessage());
                displayErrorMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);

        // Check if there is an active session and whether we have credentials for non-FB users already
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a valid Facebook token, the saved name and email are used and passed with
        // storeCredentials false, since they are already stored; with neither, the screen waits
        // for input.
        if (accessToken == null || accessToken.isExpired()) {
            Pair<String, String> userCredentials = AppSharedPreferences.getCredentials();
            if (!TextUtils.isEmpty(userCredentials.first) && !TextUtils.isEmpty(userCredentials.second)) {
                showLoginDialog(R.string.login_loading_message);
                loginToApp(
                        userCredentials.first,
                        userCredentials.second,
                        "",
                        "",
                        false,
                        false);
            }
        } else if (mLoadingInfo == null) {
            // Procced with the Facebook profile, unless a Facebook login that just succeeded is
            // already fetching it.
            retrieveFacebookProfile();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onStop() {
        // Dismissing here also clears mLoadingInfo, so a later onResume with a valid token
        // requests the profile again.
        dismissLoginDialog();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        dismissLoginDialog();
        super.onBackPressed();
    }


    /**
     * Logs the user in
     */

    public void startFacebookLogin() {
        // Email permission is requested because processFacebookProfileResponse reads the email
        // field and treats its absence as a failure.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    private void retrieveFacebookProfile() {
        // Showing the dialog first also marks the login as running for onResume; the profile with
        // the listed fields is then requested asynchronously with the current token.
        showLoginDialog(R.string.login_loading_message);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email");

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        processFacebookProfileResponse(response.getJSONObject());
                    }
                }
        ).executeAsync();
    }

    /**
     * A null body, or a missing id, name or email (getString throws JSONException), gives the
     * error toast and closes the dialog. On success the method returns with the dialog still open
     * until the login event arrives, sending the Facebook id and token with storeCredentials
     * false.
     */
    private void processFacebookProfileResponse(JSONObject responseJSONObject) {
        if (responseJSONObject != null) {
            try {
                String id = responseJSONObject.getString("id");
                String name = responseJSONObject.getString("name");
                String email = responseJSONObject.getString("email");
                String token = AccessToken.getCurrentAccessToken().getToken();
                loginToApp(name, email, id, token, false, false);
                return;
            } catch (JSONException exception) {
                LogManager.d(TAG, "Error parsing profile:" + exception.getMessage());
            }
        }
        displayErrorMessage();
        dismissLoginDialog();
    }

    public void loginToApp(
            String name,
            String email,
            String uId,
            String fbToken,
            boolean storeCredentials,
            boolean isGuestAccess) {
        // Only forwards the values and TAG to RequestManager; there is no direct result, since the
        // outcome comes back through onEventMainThread.
        RequestManager.getInstance().doLogin(
                name,
                email,
                uId,
                fbToken,
                storeCredentials,
                isGuestAccess,
                TAG);
    }

    /**
     * Forwarding to the callback manager delivers the Facebook login result to the callback
     * registered in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loging dialog
     */

    private void showLoginDialog(int loginString) {
        // Any existing dialog is dismissed first, so at most one is shown. Cancelling the dialog
        // with back finishes the activity, while touches outside it are ignored.
        dismissLoginDialog();
        mLoadingInfo = new ProgressDialog(this);
        mLoadingInfo.setMessage(getString(loginString));
        mLoadingInfo.setCancelable(true);
        mLoadingInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        mLoadingInfo.setCanceledOnTouchOutside(false);
        mLoadingInfo.setIndeterminate(true);
        mLoadingInfo.show();
    }

    /**
     * Always resets the field to null, the state that onResume reads as no login in progress.
     */
    private void dismissLoginDialog() {
        if (mLoadingInfo != null) {
            mLoadingInfo.dismiss();
        }
        mLoadingInfo = null;
    }


    /**
     * Events handling
     **/

    @Override
    public void onEventMainThread(GeneralEvent event) {
        // Only login events are handled. On success the session token and guest flag go to
        // MyApplication, and name and email are saved when the event asks for it. The dialog is
        // dismissed after either outcome.
        if (event.getEventType() == GeneralEvent.Event.EVENT_LOGIN) {
            EventLogin login = (EventLogin) event;
            if (event.wasSuccessful()) {
                MyApplication.getInstance().setSessionToken(login.getApiToken(), login.isGuestAccess());
                if (login.storeCredentials()) {
                    AppSharedPreferences.setCredentials(login.getUsername(), login.getEmail());
                }
                startActivity(IntentCreator.openMainActivity(this));
                finish();
            } else {
                displayErrorMessage();
            }
            dismissLoginDialog();
        }
    }

    private void displayErrorMessage() {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The name is checked before the email, so with both empty only the name message appears. Once
     * both are filled, the login is sent with storeCredentials true.
     */
    private void startAppLogin() {
        EditText username = (EditText) findViewById(R.id.tv_username);
        EditText email = (EditText) findViewById(R.id.tv_email);
        if (TextUtils.isEmpty(username.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_mandatory_username), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_mandatory_email), Toast.LENGTH_SHORT).show();
        } else {
            showLoginDialog(R.string.login_loading_message);
            loginToApp(username.getText().toString(), email.getText().toString(), "", "", true, false);
        }
    }

    /**
     * Guest access sends the fixed guest name and email with the guest flag set and a separate
     * loading message, without storing credentials.
     */
    private void startGuestAccess() {
        showLoginDialog(R.string.login_loading_message_guest);
        loginToApp(AppConstants.GUEST_NAME, AppConstants.GUEST_EMAIL,
                "", "", false, true);
    }

}
