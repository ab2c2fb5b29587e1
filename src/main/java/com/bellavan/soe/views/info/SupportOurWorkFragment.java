/*
 * Shows the support-our-work page in the shared info layout. loadData first tries the
 * InfoSupportWork cached on MyApplication and, only when that is null, calls
 * RequestManager.getInfoSupportWork with this fragment's TAG. A successful EVENT_INFO_SUPPORT_WORK
 * event supplies the entity to setInfo, which renders its main text.
 */
package com.bellavan.soe.views.info;

import android.text.TextUtils;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventInfoSupportWork;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoSupportWork;

public class SupportOurWorkFragment extends InfoFragment {

    public static SupportOurWorkFragment newInstance() {
        return new SupportOurWorkFragment();
    }

    public SupportOurWorkFragment() {
        TAG = SupportOurWorkFragment.class.getSimpleName();
    }

    @Override
    protected void setUIComponents() {
        mTitle.setText(R.string.support_our_work_title);
    }

    @Override
    protected void loadData() {
        InfoSupportWork mainEntity = MyApplication.getInstance().getSupportWork();
        if (mainEntity != null) {
            setInfo(mainEntity);
        } else {
            RequestManager.getInstance().getInfoSupportWork(TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if (event.getEventType() == GeneralEvent.Event.EVENT_INFO_SUPPORT_WORK) {
            // The type comparison above makes this cast valid. Failed requests produce no change
            // on screen.
            EventInfoSupportWork work = (EventInfoSupportWork) event;
            if (work.wasSuccessful()) {
                InfoSupportWork entity = work.getInfoSupportWork();
                setInfo(entity);
            }
        }
    }

    private void setInfo(InfoSupportWork entity) {
        // Null or empty main text is skipped, so the previous body stays on screen.
        if (!TextUtils.isEmpty(entity.getMainText())) {
            processInfoContent(entity.getMainText());
        }
    }
}
