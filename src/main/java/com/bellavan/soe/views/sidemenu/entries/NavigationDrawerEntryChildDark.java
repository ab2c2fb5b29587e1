/*
 * Dark child row. The one-argument constructor passes a null option, which the base class turns
 * into LOCATIONS_ALL.
 */
package com.bellavan.soe.views.sidemenu.entries;

public class NavigationDrawerEntryChildDark extends NavigationDrawerEntry {

    public NavigationDrawerEntryChildDark(String text) {
        this(text, null);
    }

    public NavigationDrawerEntryChildDark(String text, NavigationEntryOption navigationEntryOption) {
        super(text, navigationEntryOption);
    }

    @Override
    public NavigationEntryType getType() {
        return NavigationEntryType.NAVIGATION_ENTRY_DARK;
    }
}
