/*
 * Lists partners, one inflated entry per partner inside a LinearLayout. Unlike the text pages, it
 * extends BaseFragment directly with its own layout. loadData uses the Partners object held by
 * MyApplication when present and otherwise requests it through RequestManager. A successful
 * EVENT_INFO_PARTNERS event routes the result into the same setInfo. Each entry shows an HTML
 * title, a logo loaded with Picasso and an HTML description with web links.
 */
package com.bellavan.soe.views.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventInfoPartners;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.InfoPartner;
import com.bellavan.soe.network.requests.entities.Partners;
import com.bellavan.soe.utils.GeneralUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PartnersFragment extends BaseFragment {

    private LinearLayout mPartners;

    public static PartnersFragment newInstance() {
        return new PartnersFragment();
    }

    public PartnersFragment() {
        TAG = PartnersFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_partners, container, false);

        mPartners = (LinearLayout) rootView.findViewById(R.id.ll_partners);

        return rootView;
    }

    @Override
    protected void extractArguments(Bundle args) {
        // Nothing here
    }

    @Override
    protected void setUIComponents() {
        // Do nothing here
    }

    @Override
    protected void loadData() {
        Partners mainEntity = MyApplication.getInstance().getPartners();
        if (mainEntity != null) {
            setInfo(mainEntity);
        } else {
            RequestManager.getInstance().getInfoPartners(TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if (event.getEventType() == GeneralEvent.Event.EVENT_INFO_PARTNERS) {
            // Safe only because the type was checked first. An unsuccessful event leaves the
            // current entries in place.
            EventInfoPartners infoPartners = (EventInfoPartners) event;
            if (infoPartners.wasSuccessful()) {
                Partners entity = infoPartners.getPartners();
                setInfo(entity);
            }
        }
    }

    private void setInfo(Partners entity) {
        // An empty list leaves any existing entries untouched. Otherwise the container is cleared
        // first, so repeated calls replace the entries instead of appending duplicates.
        if (!entity.getPartners().isEmpty()) {
            List<InfoPartner> partners = entity.getPartners();
            // One LayoutParams instance, full width and content height, is shared by every entry
            // added in this pass.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPartners.removeAllViews();
            for (InfoPartner partner : partners) {
                addPartnerView(partner, layoutParams);
            }
        }
    }

    private void addPartnerView(InfoPartner partner, ViewGroup.LayoutParams layoutParams) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Giving mPartners as the parent with attachToRoot false lets the inflater resolve the
        // entry's root attributes without attaching it. The entry is added at the end with the
        // shared params.
        View partnerView = inflater.inflate(R.layout.fragment_partners_entry, mPartners, false);

        TextView title = (TextView) partnerView.findViewById(R.id.tv_title);
        // A null or empty title leaves whatever text the entry layout defines.
        if (!TextUtils.isEmpty(partner.getTitle())) {
            title.setText(GeneralUtils.getHTML(partner.getTitle()));
        }

        ImageView logo = (ImageView) partnerView.findViewById(R.id.iv_logo);
        // The logo is loaded only when the string is non-empty and matches Patterns.WEB_URL.
        // Picasso shows the loading placeholder, swaps in the failure image on error, and scales
        // the bitmap to the ImageView's bounds with centre cropping.
        if (!TextUtils.isEmpty(partner.getLogo())
                && Patterns.WEB_URL.matcher(partner.getLogo()).matches()) {
            Picasso.with(getActivity())
                    .load(partner.getLogo())
                    .placeholder(R.drawable.ic_holder_loading)
                    .error(R.drawable.ic_holder_failed)
                    .fit()
                    .centerCrop()
                    .into(logo);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space in the entry layout.
            logo.setVisibility(View.INVISIBLE);
        }

        TextView description = (TextView) partnerView.findViewById(R.id.tv_description);
        // The description gets the same HTML, link colour and web-link treatment as
        // InfoFragment.processInfoContent, applied to this entry's own view.
        if (!TextUtils.isEmpty(partner.getDescription())) {
            description.setText(GeneralUtils.getHTML(partner.getDescription()));
            description.setLinkTextColor(getResources().getColor(R.color.link_color));
            GeneralUtils.addWebLinks(description);
        }

        mPartners.addView(partnerView, layoutParams);
    }
}
