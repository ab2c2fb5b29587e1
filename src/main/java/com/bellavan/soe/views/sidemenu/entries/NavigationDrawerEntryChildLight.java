/*
 * Light child row. The one-argument constructor passes a null option, which the base class turns
 * into LOCATIONS_ALL.
 */
package com.bellavan.soe.views.sidemenu.entries;

public class NavigationDrawerEntryChildLight extends NavigationDrawerEntry {

    public NavigationDrawerEntryChildLight(String text) {
        this(text, null);
    }

    public NavigationDrawerEntryChildLight(String text, NavigationEntryOption navigationEntryOption) {
        super(text, navigationEntryOption);
    }

    @Override
    public NavigationEntryType getType() {
        return NavigationEntryType.NAVIGATION_ENTRY_LIGHT;
    }
}
