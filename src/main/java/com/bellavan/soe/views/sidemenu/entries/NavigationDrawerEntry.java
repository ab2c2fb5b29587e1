/*
 * Base for every side-menu row: it holds the row's text and the menu action it stands for. Each
 * subclass reports a type, and the adapter maps that type to a layout. getView writes the text
 * into the holder's title view.
 */
package com.bellavan.soe.views.sidemenu.entries;

import android.widget.BaseAdapter;

import com.bellavan.soe.views.sidemenu.ui.NavigationDrawerFragment;

import java.io.Serializable;
import java.util.Locale;

public abstract class NavigationDrawerEntry implements Serializable {

    protected String TAG = NavigationDrawerEntry.class.getSimpleName();

    protected String text;
    protected NavigationEntryOption mOptionType;
    /**
     * Type values pick the row layout, and their ordinals also serve as the adapter's view type.
     */
    public enum NavigationEntryType {
        NAVIGATION_ENTRY_DARK,
        NAVIGATION_ENTRY_DARK_EMPTY,
        NAVIGATION_ENTRY_LIGHT,
        NAVIGATION_ENTRY_LIGHT_EMPTY,
        NAVIGATION_ENTRY_HEADER,
        SEARCH_ENTRY_UNKNOWN
    }
    public enum NavigationEntryOption {
        NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL,
        NAVIGATION_ENTRY_OPTION_LOCATIONS_PROXIMITY,
        NAVIGATION_ENTRY_OPTION_LOCATIONS_VISITED_PLACES,
        NAVIGATION_ENTRY_OPTION_TUTORIAL,
        NAVIGATION_ENTRY_OPTION_LOGOUT,
        NAVIGATION_ENTRY_OPTION_ABOUT,
        NAVIGATION_ENTRY_OPTION_PARTNERS,
        NAVIGATION_ENTRY_OPTION_DISCLAIMER,
        NAVIGATION_ENTRY_OPTION_SUPPORT_OUR_WORK,
        NAVIGATION_ENTRY_OPTION_LEGACY_FOR_LEGASEE,
        NAVIGATION_ENTRY_OPTION_DONATION
    }

    /**
     * A null option falls back to LOCATIONS_ALL, so getOptionType never returns null; headers
     * always get this fallback.
     */
    public NavigationDrawerEntry(String text, NavigationEntryOption navigationEntryOption) {
        this.text = text;
        this.mOptionType = (navigationEntryOption != null) ? navigationEntryOption : NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LOCATIONS_ALL;
    }

    public void getView(NavigationDrawerEntryHolder holder, BaseAdapter adapter, NavigationDrawerFragment baseFragment) {
        // Upper-casing uses the device's default locale, so the same text can show differently
        // under different locales.
        holder.tvTitle.setText(text.toUpperCase(Locale.getDefault()));
    }

    public abstract NavigationEntryType getType();

    public NavigationEntryOption getOptionType() {
        return mOptionType;
    }
}
