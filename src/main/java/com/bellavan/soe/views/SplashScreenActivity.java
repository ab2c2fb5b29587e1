package com.bellavan.soe.views;

import android.os.Bundle;
import android.os.Handler;

import com.bellavan.soe.BaseActivity;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.utils.IntentCreator;

/**
 * Launcher screen: shows the splash for SPLASH_SCREEN_TIME, then opens the initial tutorial until it
 * has been skipped once, and login after that.
 */
public class SplashScreenActivity extends BaseActivity {

    public SplashScreenActivity() {
        TAG = SplashScreenActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(AppSharedPreferences.getShowTutorial()
                        ? IntentCreator.openTutorial(SplashScreenActivity.this, true)
                        : IntentCreator.openLogin(SplashScreenActivity.this));
                finish();
            }
        }, AppConstants.SPLASH_SCREEN_TIME);
    }
}
