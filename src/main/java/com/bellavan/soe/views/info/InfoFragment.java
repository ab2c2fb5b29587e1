/*
 * Base for the text-only info pages. It inflates one layout holding a title and a body TextView,
 * and gives subclasses processInfoContent to render HTML text with coloured web links. mTitle and
 * mText stay null until onCreateView has run, so subclasses may only use them after that.
 */
package com.bellavan.soe.views.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.GeneralUtils;

public abstract class InfoFragment extends BaseFragment {

    protected TextView mTitle;

    protected TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        mTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mText = (TextView) rootView.findViewById(R.id.tv_text);

        return rootView;
    }

    @Override
    protected void extractArguments(Bundle args) {
        // Nothing to do here
    }

    /**
     * Converts the string with GeneralUtils.getHTML and applies the link colour resource. It then
     * hands the view to GeneralUtils.addWebLinks. Each call replaces the previous body text.
     */
    protected void processInfoContent(String text) {
        mText.setText(GeneralUtils.getHTML(text));
        mText.setLinkTextColor(getResources().getColor(R.color.link_color));
        GeneralUtils.addWebLinks(mText);
    }
}
