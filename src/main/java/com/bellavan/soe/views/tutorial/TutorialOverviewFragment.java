/*
 * Builds the first tutorial page from a fixed layout and hands its shadow view to TutorialFragment
 * through mShadow. newInstance takes no arguments.
 */
package com.bellavan.soe.views.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellavan.soe.R;

/**
 * First tutorial page: a static overview with the shadow at its bottom.
 */
public class TutorialOverviewFragment extends TutorialFragment {
    //
    // Lifecycle
    //

    public static TutorialOverviewFragment newInstance() {
        return new TutorialOverviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_overview, container, false);
        // mShadow is inherited from TutorialFragment. It is set from the inflated layout before
        // the view is returned.
        mShadow = view.findViewById(R.id.iv_shadow);
        return view;
    }
}
