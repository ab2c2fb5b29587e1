package com.bellavan.soe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellavan.soe.data.events.GeneralEvent;

import de.greenrobot.event.EventBus;

/**
 * Base for the app's fragments: reads its arguments, builds its views and loads its data once the
 * view exists, and receives the EventBus events while it is in front.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (bundle != null) {
            extractArguments(bundle);
        }
        setUIComponents();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    protected abstract void extractArguments(Bundle bundle);

    protected abstract void setUIComponents();

    protected abstract void loadData();

    /**
     * @return true when the fragment handled the back press itself
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onEventMainThread(GeneralEvent event) {
    }
}
