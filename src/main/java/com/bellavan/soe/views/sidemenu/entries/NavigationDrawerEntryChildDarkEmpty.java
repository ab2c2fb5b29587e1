/*
 * Dark row with empty text. It reports DARK_EMPTY, but the adapter inflates the dark layout for
 * it.
 */
package com.bellavan.soe.views.sidemenu.entries;

public class NavigationDrawerEntryChildDarkEmpty extends NavigationDrawerEntryChildDark {

    public NavigationDrawerEntryChildDarkEmpty() {
        super("");
    }

    @Override
    public NavigationEntryType getType() {
        return NavigationEntryType.NAVIGATION_ENTRY_DARK_EMPTY;
    }
}
