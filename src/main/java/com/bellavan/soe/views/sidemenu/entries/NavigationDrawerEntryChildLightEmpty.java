/*
 * Light row with empty text, used as a spacer in the default menu; the adapter inflates the light
 * layout.
 */
package com.bellavan.soe.views.sidemenu.entries;

public class NavigationDrawerEntryChildLightEmpty extends NavigationDrawerEntryChildLight {

    public NavigationDrawerEntryChildLightEmpty() {
        super("");
    }

    @Override
    public NavigationEntryType getType() {
        return NavigationEntryType.NAVIGATION_ENTRY_LIGHT_EMPTY;
    }
}
