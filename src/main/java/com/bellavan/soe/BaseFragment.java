package com.bellavan.soe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellavan.soe.data.events.GeneralEvent;

import de.greenrobot.event.EventBus;

/**
 * Base for the app's fragments: reads its arguments, builds its views and loads its data once the
 * view exists. It receives the EventBus events while its view exists, from before the data is
 * requested, so that no answer is missed.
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
        EventBus.getDefault().register(this);
        setUIComponents();
        loadData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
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
