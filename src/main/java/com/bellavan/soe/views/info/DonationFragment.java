/*
 * Shows a donation page in the shared info layout, with three tappable amounts. Each tap checks
 * that the device can send SMS and then starts the intent built by IntentCreator for that amount.
 * onCreateView reuses the parent's layout and then looks up the three donation views, so
 * setUIComponents depends on it having run first. The body text comes from a string resource,
 * which is why loadData and onEventMainThread do nothing and no request is made.
 */
package com.bellavan.soe.views.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellavan.soe.R;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.utils.GeneralUtils;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.utils.LogManager;

public class DonationFragment extends InfoFragment {

    private TextView mDonationOne;

    private TextView mDonationTwo;

    private TextView mDonationThree;

    private final String mDonationCode = "SECR46";

    /**
     * Amounts for the three buttons, indexed 0 to 2, each a pound sign followed by the figure. The
     * same string goes into both the donation message and the button label.
     */
    private String[] mDonationValue = {"\u00A32", "\u00A35", "\u00A310"};

    public DonationFragment() {
        TAG = DonationFragment.class.getSimpleName();
    }

    public static DonationFragment newInstance() {
        return new DonationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the info layout and binds mTitle and mText. The donation views are
        // then looked up in that same view tree.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mDonationOne = (TextView) rootView.findViewById(R.id.donation_one);
        mDonationTwo = (TextView) rootView.findViewById(R.id.donation_two);
        mDonationThree = (TextView) rootView.findViewById(R.id.donation_three);

        return rootView;
    }

    @Override
    protected void setUIComponents() {
        mDonationOne.setVisibility(View.VISIBLE);
        // The message is the code, a space and the amount, so index 1 gives the code followed by a
        // space and the pound-five string.
        OnClickListener listener = getDonateClickListener(mDonationCode + " " + mDonationValue[0]);
        mDonationOne.setOnClickListener(listener);
        // The donate string resource is formatted with the amount as its argument.
        mDonationOne.setText(getString(R.string.donate, mDonationValue[0]));

        mDonationTwo.setVisibility(View.VISIBLE);
        listener = getDonateClickListener(mDonationCode + " " + mDonationValue[1]);
        mDonationTwo.setOnClickListener(listener);
        mDonationTwo.setText(getString(R.string.donate, mDonationValue[1]));

        mDonationThree.setVisibility(View.VISIBLE);
        listener = getDonateClickListener(mDonationCode + " " + mDonationValue[2]);
        mDonationThree.setOnClickListener(listener);
        mDonationThree.setText(getString(R.string.donate, mDonationValue[2]));

        mTitle.setText(R.string.donation_title);
        // The body is rendered with the same HTML and link handling as the fetched info pages.
        processInfoContent(getString(R.string.donation_text));
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onEventMainThread(GeneralEvent event) {

    }

    /**
     * Returns a listener bound to one donation message. The SMS check runs again on every tap. Any
     * exception, from that check or from startActivity when nothing can handle the intent, is
     * logged and shown as a short toast instead of propagating.
     */
    private OnClickListener getDonateClickListener(final String donation) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isSMSAvailable = GeneralUtils.hasSMS(getActivity());
                    if (!isSMSAvailable) {
                        Toast.makeText(getActivity(), R.string.error_sms_unavailable, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent sendIntent = IntentCreator.getDonationIntent(donation);
                        startActivity(sendIntent);
                    }
                } catch (Exception e) {
                    LogManager.e(TAG, e.getMessage());
                    Toast.makeText(getActivity(), R.string.error_sending_sms, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
