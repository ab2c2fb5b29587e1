/*
 * Shows the about page in the shared info layout. loadData reuses the InfoAbout held by
 * MyApplication, or requests it through RequestManager under this fragment's TAG when that is
 * null. A successful EVENT_INFO_ABOUT event then renders its main text through setInfo and
 * processInfoContent.
 */
package com.bellavan.soe.views.info;

import android.text.TextUtils;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventInfoAbout;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoAbout;

public class AboutFragment extends InfoFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    public AboutFragment() {
        TAG = AboutFragment.class.getSimpleName();
    }

    @Override
    protected void setUIComponents() {
        mTitle.setText(R.string.about_title);
    }

    @Override
    protected void loadData() {
        InfoAbout mainEntity = MyApplication.getInstance().getAbout();
        if (mainEntity != null) {
            setInfo(mainEntity);
        } else {
            RequestManager.getInstance().getInfoAbout(TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if (event.getEventType() == GeneralEvent.Event.EVENT_INFO_ABOUT) {
            // The cast is only reached after the event type matched. A failed fetch is ignored and
            // leaves the page body unchanged.
            EventInfoAbout about = (EventInfoAbout) event;
            if (about.wasSuccessful()) {
                InfoAbout entity = about.getInfoAbout();
                setInfo(entity);
            }
        }
    }

    private void setInfo(InfoAbout entity) {
        // Skips rendering when the text is null or empty, so earlier content stays visible.
        if (!TextUtils.isEmpty(entity.getMainText())) {
            processInfoContent(entity.getMainText());
        }
    }
}
