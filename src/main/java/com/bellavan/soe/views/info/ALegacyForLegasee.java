/*
 * Shows the legacy-for-legasee page in the shared info layout. loadData uses the InfoLegasee held
 * by MyApplication when there is one, and otherwise asks RequestManager to fetch it under this
 * fragment's TAG. A successful EVENT_INFO_LEGASEE event later feeds its entity into the same
 * setInfo path, which renders the main text as HTML.
 */
package com.bellavan.soe.views.info;

import android.text.TextUtils;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventInfoLegasee;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoLegasee;

public class ALegacyForLegasee extends InfoFragment {

    public static ALegacyForLegasee newInstance() {
        return new ALegacyForLegasee();
    }

    public ALegacyForLegasee() {
        TAG = ALegacyForLegasee.class.getSimpleName();
    }

    @Override
    protected void setUIComponents() {
        mTitle.setText(R.string.legacy_for_legasee_title);
    }

    @Override
    protected void loadData() {
        InfoLegasee mainEntity = MyApplication.getInstance().getLegasee();
        if (mainEntity != null) {
            setInfo(mainEntity);
        } else {
            RequestManager.getInstance().getInfoLegasee(TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if (event.getEventType() == GeneralEvent.Event.EVENT_INFO_LEGASEE) {
            // The type check above is what makes this cast hold. Unsuccessful events are ignored,
            // so the body keeps whatever it showed before.
            EventInfoLegasee legasee = (EventInfoLegasee) event;
            if (legasee.wasSuccessful()) {
                InfoLegasee entity = legasee.getInfoLegasse();
                setInfo(entity);
            }
        }
    }

    private void setInfo(InfoLegasee entity) {
        // A null or empty main text leaves mText as it is instead of clearing it.
        if (!TextUtils.isEmpty(entity.getMainText())) {
            processInfoContent(entity.getMainText());
        }
    }
}
