/*
 * Section title row. It always passes a null option, so its option is LOCATIONS_ALL.
 */
package com.bellavan.soe.views.sidemenu.entries;

public class NavigationDrawerEntryHeader extends NavigationDrawerEntry {

    public NavigationDrawerEntryHeader(String text) {
        super(text, null);
    }

    @Override
    public NavigationEntryType getType() {
        return NavigationEntryType.NAVIGATION_ENTRY_HEADER;
    }
}
