/*
 * Shows the features tutorial page. Its view holds a text field and a shadow view; UI setup first
 * applies the base class's shadow gradient, then sets the features text followed by an inline
 * share icon drawn with an ImageSpan.
 */
package com.bellavan.soe.views.tutorial;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellavan.soe.R;

public class TutorialFeaturesFragment extends TutorialFragment {

    //
    // Attributes
    //
    private TextView mFeaturesText;

    //
    // Lifecycle
    //

    public static TutorialFeaturesFragment newInstance() {
        return new TutorialFeaturesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_features, container, false);

        // Retrieve UI components
        mFeaturesText = (TextView) view.findViewById(R.id.tv_text);
        // Assigning the inherited field lets the base setUIComponents paint the gradient on it.
        mShadow = view.findViewById(R.id.iv_shadow);

        return view;
    }

    @Override
    protected void setUIComponents() {
        super.setUIComponents();

        // Set features text with inline share icon
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // From Lollipop, the span-taking append puts the icon on its own space after a separator
        // space. Earlier releases append a single space and span the last character, e.g. 20
        // characters of text give length 21 and the icon covers index 20 to 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.append(getString(R.string.tutorial_features_text))
                    .append(" ")
                    .append(" ", new ImageSpan(getActivity(), R.drawable.ic_feature_share), 0);
        } else {
            builder.append(getString(R.string.tutorial_features_text)).append(" ");
            builder.setSpan(new ImageSpan(getActivity(), R.drawable.ic_feature_share), builder.length()-1, builder.length(), 0);
        }
        mFeaturesText.setText(builder);
    }
}
