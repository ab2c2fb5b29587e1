/*
 * Shows the disclaimer page in the shared info layout. loadData takes the InfoDisclaimer held by
 * MyApplication when present, otherwise it triggers RequestManager.getInfoDisclaimer with this
 * fragment's TAG. A successful EVENT_INFO_DISCLAIMER event delivers the entity to setInfo, which
 * passes its main text to processInfoContent.
 */
package com.bellavan.soe.views.info;

import android.text.TextUtils;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventInfoDisclaimer;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoDisclaimer;

public class DisclaimerFragment extends InfoFragment {

    public static DisclaimerFragment newInstance() {
        return new DisclaimerFragment();
    }

    public DisclaimerFragment() {
        TAG = DisclaimerFragment.class.getSimpleName();
    }

    @Override
    protected void setUIComponents() {
        mTitle.setText(R.string.disclaimer_title);
    }

    @Override
    protected void loadData() {
        InfoDisclaimer mainEntity = MyApplication.getInstance().getDisclaimer();
        if (mainEntity != null) {
            setInfo(mainEntity);
        } else {
            RequestManager.getInstance().getInfoDisclaimer(TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if (event.getEventType() == GeneralEvent.Event.EVENT_INFO_DISCLAIMER) {
            // The event-type check guarantees this cast. Events that were not successful are
            // dropped without touching the view.
            EventInfoDisclaimer disclaimer = (EventInfoDisclaimer) event;
            if (disclaimer.wasSuccessful()) {
                InfoDisclaimer entity = disclaimer.getInfoDisclaimer();
                setInfo(entity);
            }
        }
    }

    private void setInfo(InfoDisclaimer entity) {
        // Null or empty text is not rendered, so the body is never blanked by an empty reply.
        if (!TextUtils.isEmpty(entity.getMainText())) {
            processInfoContent(entity.getMainText());
        }
    }
}
