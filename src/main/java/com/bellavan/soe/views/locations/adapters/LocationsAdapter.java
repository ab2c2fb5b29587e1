/*
 * Shows a list of locations as rows, each with a text avatar built from the location's initial and
 * an HTML excerpt. Rows alternate between two background colours. The distance appears only when
 * the last setEntries call asked for it. Tapping a row's read-more view hands that location to the
 * fragment's detail screen, but only when the fragment is a FragmentLocationsMainBase. setEntries
 * swaps the list and the distance flag together, then redraws every row.
 */
package com.bellavan.soe.views.locations.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.utils.FontUtils;
import com.bellavan.soe.utils.GeneralUtils;
import com.bellavan.soe.views.locations.ui.FragmentLocationsMainBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to provide list view of available locations.
 */
public class LocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives the activity context for the avatar and the distance text, and receives read-more
     * clicks.
     */
    private Fragment mFragment;
    private List<Location> mEntries;
    private int mListEvenColor;
    private int mListOddColor;
    /**
     * One flag for all rows; it stays false until setEntries turns it on.
     */
    private boolean mShowDistance;

    public LocationsAdapter(Fragment fragment) {
        this.mFragment = fragment;
        mEntries = new ArrayList<>();
        // Both colours are read once here, so a later theme or resource change won't reach rows
        // built afterwards.
        mListEvenColor = fragment.getResources().getColor(R.color.locations_list_color_even);
        mListOddColor = fragment.getResources().getColor(R.color.locations_list_color_odd);
        mShowDistance = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_locations_main_list_entry, parent, false);
        return new LocationsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItem gives null at or past the list size, and then the recycled row keeps whatever it
        // showed before.
        final Location location = getItem(position);
        if (location != null) {
            LocationsViewHolder viewHolder = (LocationsViewHolder) holder;

            // Set on every bind because a recycled row keeps its old colour; positions 0, 2 and 4
            // get the even colour, and 1 and 3 get the odd one.
            viewHolder.holder.setBackgroundColor(position % 2 == 0 ? mListEvenColor : mListOddColor);

            // add click listeners
            viewHolder.readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // location is captured per bind and the listener is replaced each time, so a
                    // recycled row always opens the location it now shows.
                    if (mFragment != null && mFragment instanceof FragmentLocationsMainBase) {
                        ((FragmentLocationsMainBase) mFragment).openLocationDetail(location);
                    }
                }
            });

            // A missing initial becomes an empty string, so the avatar is still generated.
            String initial = "";
            if (!TextUtils.isEmpty(location.getInitial())) {
                initial = location.getInitial();
            }

            // set text avatar
            TextDrawable textDrawable = FontUtils.generageTextAvatar(mFragment.getActivity(), initial);
            viewHolder.avatar.setImageDrawable(textDrawable);

            String excerpt = "";
            if (!TextUtils.isEmpty(location.getExcerpt())) {
                excerpt = location.getExcerpt();
            }
            // The text is trimmed before HTML parsing, so outer whitespace in the excerpt never
            // reaches the row.
            viewHolder.snippet.setText(Html.fromHtml(excerpt.trim()));

            // Hidden rather than left alone when off, so a recycled row can't show a stale
            // distance.
            if (mShowDistance) {
                viewHolder.distance.setText(GeneralUtils.formatDistance(mFragment.getActivity(), location.getDistance()));
                viewHolder.distance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.distance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so there is only one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    private Location getItem(int position) {
        return mEntries.size() > position ? mEntries.get(position) : null;
    }

    /**
     * The caller's list is kept as is, not copied. Changes made to it later show only after
     * another notify.
     */
    public void setEntries(List<Location> entries, boolean showDistance) {
        mShowDistance = showDistance;
        mEntries = entries;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once, so binding doesn't have to search the layout again. holder is
     * the row's root view.
     */
    public static class LocationsViewHolder extends RecyclerView.ViewHolder {
        public View holder;
        public ImageView avatar;
        public TextView snippet;
        public View readMore;
        public TextView distance;

        public LocationsViewHolder(View v) {
            super(v);

            holder = v;
            avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            snippet = (TextView) v.findViewById(R.id.tv_snippet);
            readMore = v.findViewById(R.id.tv_readmore);
            distance = (TextView) v.findViewById(R.id.tv_distance);
        }
    }

}
