/*
 * Checks that the adapter behind main's drawer list gives each position a view type equal to a
 * NavigationEntryType ordinal: a header, then alternating dark and light rows, with an empty light
 * row at position 6. It also checks that getView reuses a convertView only when that view came
 * from a row of the same type, which is what ListView recycling relies on.
 */
package com.bellavan.soe.views.sidemenu.adapters;

import android.widget.ListView;
import android.view.View;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.views.MainActivity;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class NavigationDrawerAdapterTest extends AppTest {

    @Test
    public void rowsAreReusedOnlyForTheSameType() {
        MainActivity main = openMain(false);
        ListView list = drawerList(main);
        NavigationDrawerAdapter adapter = (NavigationDrawerAdapter) list.getAdapter();
        // Header, then dark and light rows in turn.
        assertEquals(NavigationEntryType.NAVIGATION_ENTRY_HEADER.ordinal(), adapter.getItemViewType(0));
        assertEquals(NavigationEntryType.NAVIGATION_ENTRY_DARK.ordinal(), adapter.getItemViewType(1));
        assertEquals(NavigationEntryType.NAVIGATION_ENTRY_LIGHT.ordinal(), adapter.getItemViewType(2));
        assertEquals(NavigationEntryType.NAVIGATION_ENTRY_LIGHT_EMPTY.ordinal(), adapter.getItemViewType(6));
        // A position one past the last item gives null rather than throwing.
        assertNull(adapter.getItem(adapter.getCount()));

        View header = adapter.getView(0, null, list);
        View dark = adapter.getView(1, header, list);
        assertNotSame(header, dark);
        // Positions 1 and 3 are both dark, so the dark view passed in comes back as the same
        // object.
        assertSame(dark, adapter.getView(3, dark, list));
        View lightEmpty = adapter.getView(6, null, list);
        // The empty light row shares the light layout but not its type.
        assertNotSame(lightEmpty, adapter.getView(2, lightEmpty, list));
    }
}
