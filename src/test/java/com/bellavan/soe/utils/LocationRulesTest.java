/*
 * Checks how a Location parsed from JSON turns its coordinate strings into numbers, and how
 * GeneralUtils formats distances in metres or kilometres and track lengths in minutes and seconds.
 */
package com.bellavan.soe.utils;

import android.content.Context;

import com.bellavan.soe.network.requests.entities.Location;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    /**
     * Builds the Location through Gson from JSON that holds both coordinates as strings, so each
     * case goes through the same string parsing the entity applies.
     */
    private static Location location(String latitude, String longitude) {
        return new Gson().fromJson("{\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}", Location.class);
    }

    @Test
    public void coordinatesParseOnlyWhenBothAreNumbers() {
        // Spaces around a number are trimmed: " 51.5 " gives 51.5, and the delta of 0 demands an
        // exact match.
        assertArrayEquals(new double[]{51.5, -0.1}, location(" 51.5 ", "-0.1").getFormattedLocation(), 0);
        // One unreadable coordinate is enough to yield no pair at all.
        assertNull(location("north", "-0.1").getFormattedLocation());
        assertFalse(location("", "-0.1").hasValidLocation());
        assertNull(location("", "-0.1").getFormattedLocation());
    }

    @Test
    public void distancesAreMetresUpTo2000ThenWholeKilometres() {
        Context context = RuntimeEnvironment.getApplication();
        // A distance of zero gives an empty string rather than "0 meters".
        assertEquals("", GeneralUtils.formatDistance(context, 0));
        assertEquals("2000 meters", GeneralUtils.formatDistance(context, 2000));
        // 2999 m shows as "2 kilometers", so the kilometres are cut down to a whole number, not
        // rounded.
        assertEquals("2 kilometers", GeneralUtils.formatDistance(context, 2999));
    }

    @Test
    public void lengthsAreMinutesAndSeconds() {
        // "154.9" loses its fraction: 154 s is 2 min 34 s, shown as "02:34".
        assertEquals("02:34", GeneralUtils.getTimeAsString("154.9"));
        // 3725 s is 62 min 5 s, and minutes above 59 are not carried into hours.
        assertEquals("62:05", GeneralUtils.getTimeAsString("3725"));
        // Text that is not a number gives null.
        assertNull(GeneralUtils.getTimeAsString("long"));
    }
}
