/*
 * Shows the location tutorial page. It only inflates its layout and never assigns mShadow, so the
 * base UI setup leaves out the shadow gradient.
 */
package com.bellavan.soe.views.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellavan.soe.R;

public class TutorialLocationFragment extends TutorialFragment {
    //
    // Lifecycle
    //

    public static TutorialLocationFragment newInstance() {
        return new TutorialLocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_location, container, false);
    }

}
