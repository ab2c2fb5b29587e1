/*
 * Declares a class with no members, so it has no state or behavior of its own.
 */
package com.bellavan.soe.views.locations.ui;

public class FragmentLocationsMapFragment {
}
