/*
 * Keeps the row's title view so that reused rows skip the lookup.
 */
package com.bellavan.soe.views.sidemenu.entries;

import android.widget.TextView;

/**
 * View holder pattern
 */
public class NavigationDrawerEntryHolder {
    public TextView tvTitle;
}
