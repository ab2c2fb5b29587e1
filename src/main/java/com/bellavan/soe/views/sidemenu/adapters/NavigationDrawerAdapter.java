/*
 * Feeds the side-menu list: an ordered list of drawer entries becomes rows, one row per entry.
 * setDefaultEntries builds the standard menu and passes it to setEntries, which swaps the list and
 * asks the list view to redraw. For each position, getView picks a layout from the entry's type
 * and caches the title view in a holder stored on the row. The entry itself then fills that
 * holder. The fragment given to the constructor supplies the inflater's context and the menu
 * strings.
 */
package com.bellavan.soe.views.sidemenu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntryChildDark;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntryChildLight;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntryChildLightEmpty;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntryHeader;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntryHolder;
import com.bellavan.soe.views.sidemenu.ui.NavigationDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {

    /**
     * Log tag used when getView meets a type that has no layout.
     */
    protected final String TAG = NavigationDrawerAdapter.class.getSimpleName();
    /**
     * Built from the fragment's activity in the constructor, so the fragment must already have an
     * activity when the adapter is created.
     */
    protected final LayoutInflater mInflater;
    /**
     * Starts empty, so the list shows no rows until setEntries or setDefaultEntries is called.
     */
    protected List<NavigationDrawerEntry> mEntries;
    /**
     * Used for string lookups in setDefaultEntries and passed on to each entry's getView.
     */
    protected NavigationDrawerFragment mFragment;

    public NavigationDrawerAdapter(NavigationDrawerFragment fragment) {
        mInflater = LayoutInflater.from(fragment.getActivity());
        mEntries = new ArrayList<>();
        mFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        NavigationDrawerEntryHolder navigationDrawerEntryHolder;
        NavigationDrawerEntry navigationDrawerEntry = getItem(position);

        // A recycled row is reused only if it was built for the same entry type and still carries
        // its holder; otherwise a new row is inflated. The type check compares enum constants by
        // identity, which works because each constant is a single instance. For example, a header
        // row offered back for a light entry is dropped and a light row is inflated.
        if (convertView == null || convertView.getTag(R.id.tag_navigation_id) != navigationDrawerEntry.getType() || convertView.getTag() == null) {
            navigationDrawerEntryHolder = new NavigationDrawerEntryHolder();
            switch (navigationDrawerEntry.getType()) {
                case NAVIGATION_ENTRY_HEADER:
                    // The header
                    convertView = mInflater.inflate(R.layout.fragment_navigation_drawer_entry_header, viewGroup, false);
                    navigationDrawerEntryHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    break;
                // Dark and dark-empty entries share one layout; they differ only in the text the
                // entry writes.
                case NAVIGATION_ENTRY_DARK:
                case NAVIGATION_ENTRY_DARK_EMPTY:
                    // The DARK one
                    convertView = mInflater.inflate(R.layout.fragment_navigation_drawer_entry_child_dark, viewGroup, false);
                    navigationDrawerEntryHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    break;
                case NAVIGATION_ENTRY_LIGHT:
                case NAVIGATION_ENTRY_LIGHT_EMPTY:
                    // The LIGHT one
                    convertView = mInflater.inflate(R.layout.fragment_navigation_drawer_entry_child_light, viewGroup, false);
                    navigationDrawerEntryHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                    break;
                // An unknown type inflates nothing, so convertView stays as it was passed in and
                // no tags are written to it.
                default:
                    // Should never happen
                    LogManager.d(TAG, "Unexpected type!");
                    break;
            }
            // The type tag lets the check above reject this row for another type later; the
            // default tag carries the holder for the reuse branch.
            if (convertView != null) {
                convertView.setTag(R.id.tag_navigation_id, navigationDrawerEntry.getType());
                convertView.setTag(navigationDrawerEntryHolder);
                convertView.setSoundEffectsEnabled(false);
            }

        } else {
            navigationDrawerEntryHolder = (NavigationDrawerEntryHolder) convertView.getTag();
        }

        // The entry, not the adapter, decides what goes into the holder.
        navigationDrawerEntry.getView(navigationDrawerEntryHolder, this, mFragment);

        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list appear on the
     * next redraw.
     */
    public void setEntries(List<NavigationDrawerEntry> entries) {
        mEntries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationDrawerEntry item = getItem(position);
        // The type's ordinal is the view type; for example, a header gives 4. A position past the
        // end gives 0.
        return item != null ? item.getType().ordinal() : 0;
    }

    @Override
    public int getCount() {
        return this.mEntries.size();
    }

    @Override
    public NavigationDrawerEntry getItem(int i) {
        // A position at or past the end gives null instead of throwing, which getItemViewType
        // relies on.
        return this.mEntries.size() > i ? this.mEntries.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Builds 13 entries for a signed-in user and 12 for a guest, since the sign-out row is only
     * added outside guest access.
     */
    public void setDefaultEntries() {
        List<NavigationDrawerEntry> entries = new ArrayList<>();
        entries.add(new NavigationDrawerEntryHeader(mFragment.getString(R.string.navigation_entry_features)));
        entries.add(new NavigationDrawerEntryChildDark(mFragment.getString(R.string.navigation_entry_home), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL));
        entries.add(new NavigationDrawerEntryChildLight(mFragment.getString(R.string.navigation_entry_tutorial), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_TUTORIAL));
        entries.add(new NavigationDrawerEntryChildDark(mFragment.getString(R.string.navigation_entry_my_visited_places), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_VISITED_PLACES));
        entries.add(new NavigationDrawerEntryChildLight(mFragment.getString(R.string.navigation_entry_proximity_locations), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_PROXIMITY));
        
        if (!MyApplication.getInstance().isGuestAccess()) {
            entries.add(new NavigationDrawerEntryChildDark(mFragment.getString(R.string.navigation_entry_sign_out), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOGOUT));
        }

        // A blank light row that separates the first group from the second header.
        entries.add(new NavigationDrawerEntryChildLightEmpty());

        entries.add(new NavigationDrawerEntryHeader(mFragment.getString(R.string.navigation_entry_spooks_spies_and_videotapes)));
        entries.add(new NavigationDrawerEntryChildLight(mFragment.getString(R.string.navigation_entry_about), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_ABOUT));
        entries.add(new NavigationDrawerEntryChildDark(mFragment.getString(R.string.navigation_entry_donation), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DONATION));
        entries.add(new NavigationDrawerEntryChildLight(mFragment.getString(R.string.navigation_entry_partners), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_PARTNERS));
        entries.add(new NavigationDrawerEntryChildDark(mFragment.getString(R.string.navigation_entry_legacy_for_legasee), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LEGACY_FOR_LEGASEE));


        entries.add(new NavigationDrawerEntryChildLight(mFragment.getString(R.string.navigation_entry_disclaimer), NavigationDrawerEntry.NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DISCLAIMER));
        setEntries(entries);
    }
}
