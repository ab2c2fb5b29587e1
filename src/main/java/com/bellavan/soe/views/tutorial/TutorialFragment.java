/*
 * Base for the tutorial pages: the argument and data hooks do nothing, and UI setup paints a
 * vertical gradient behind mShadow when a subclass has assigned it.
 */
package com.bellavan.soe.views.tutorial;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.bellavan.soe.BaseFragment;

public abstract class TutorialFragment extends BaseFragment {

    //
    // Attributes
    //
    protected View mShadow;

    //
    // Lifecycle
    //
    @Override
    protected void extractArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setUIComponents() {
        // Set gradient background
        GradientDrawable shadowGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x60c2c2c2, 0x00000000});
        shadowGradient.setCornerRadius(0.f);
        // Subclasses that never set mShadow, such as the location page, leave it null, so the
        // background step is skipped.
        if (mShadow != null) {
            mShadow.setBackgroundDrawable(shadowGradient);
        }
    }
}
