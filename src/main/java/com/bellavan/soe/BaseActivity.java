package com.bellavan.soe;

import android.support.v7.app.AppCompatActivity;

import com.bellavan.soe.data.events.GeneralEvent;

import de.greenrobot.event.EventBus;

/**
 * Base for the app's activities: receives the EventBus events while it is in front.
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public void onEventMainThread(GeneralEvent event) {
    }
}
