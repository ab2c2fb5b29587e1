/*
 * Checks the location detail: the text and the feature tab chosen when it opens, switching tabs,
 * sharing, going back with the back key or the back icon, and check-in. The tab is picked by a
 * fixed order: films first, then audio, then images, then facts, each taken only when the location
 * has it. Check-in disables its button while the request runs, sets the label from the server's
 * answer and changes what My visited places lists. Guests do not see check-in at all.
 */
package com.bellavan.soe.views.locations.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.views.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationDetailTest extends LocationsScreens {

    /**
     * The four feature tabs, in the order the opening rule prefers them.
     */
    private static int[] TABS = {R.id.iv_feature_films, R.id.iv_feature_audio, R.id.iv_feature_images, R.id.iv_feature_facts};

    /**
     * Returns the id of the one selected tab, or -1 if none is selected, and fails as soon as a
     * second selected tab is found.
     */
    private static int selectedTab(View detail) {
        int selected = -1;
        for (int tab : TABS) {
            if (detail.findViewById(tab).isSelected()) {
                assertEquals("two tabs selected", -1, selected);
                selected = tab;
            }
        }
        return selected;
    }

    /**
     * Leaves through the detail's own back icon and checks that the outer pager is back on the
     * list, page 0.
     */
    private static void back(MainActivity main, View detail) {
        detail.findViewById(R.id.iv_back).performClick();
        idle();
        assertEquals(0, page(main));
    }

    @Test
    public void theDetailShowsTheLocationAndChoosesTheTabByTheRule() {
        MainActivity main = openLocations(false);

        View detail = openDetailFromList(main, "Baker Street");
        assertEquals("Headquarters of the Special Operations Executive.", text(detail, R.id.tv_excerpt));
        assertTrue(text(detail, R.id.tv_description).startsWith("From 1940 the offices"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_feature_facts).getVisibility());
        // Films win over audio, images and facts.
        assertEquals(R.id.iv_feature_films, selectedTab(detail));
        RecyclerView related = detail.findViewById(R.id.rv_related);
        // The related list follows the tab: three films here, and two images once the images tab
        // is picked.
        assertEquals(3, related.getAdapter().getItemCount());
        detail.findViewById(R.id.iv_feature_images).performClick();
        assertEquals(R.id.iv_feature_images, selectedTab(detail));
        assertEquals(2, related.getAdapter().getItemCount());

        detail.findViewById(R.id.iv_share).performClick();
        // The share button starts an ACTION_SEND intent carrying the app's share message as its
        // text.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        // The back key steps back from the detail to the list.
        pressBack(main);
        assertEquals(0, page(main));
        // Orchard Court has no films, so audio is picked first.
        assertEquals(R.id.iv_feature_audio, selectedTab(openDetail(main, "Orchard Court")));
        // The view fetched for Baker Street is reused, so it now shows Orchard Court, with the
        // films tab hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_feature_films).getVisibility());
        back(main, detail);
        assertEquals(R.id.iv_feature_images, selectedTab(openDetail(main, "Norgeby House")));
        back(main, detail);
        assertEquals(R.id.iv_feature_facts, selectedTab(openDetail(main, "Bletchley Park")));
        // The facts tab lists the location's facts; the first row holds the first fact.
        assertEquals("Thousands worked here, and almost none spoke of it for thirty years.", text(row(related, 0), R.id.tv_fact));
        back(main, detail);
    }

    @Test
    public void checkInAndOutFollowTheServerAndTheVisitedPlaces() {
        MainActivity main = openLocations(false);
        View detail = openDetailFromList(main, "Orchard Court");
        View checkIn = detail.findViewById(R.id.tv_checkin);
        assertEquals(main.getString(R.string.location_detail_checkin), text(detail, R.id.tv_checkin));
        // The button is disabled while the check-in request runs, and it is enabled again once the
        // answer comes back.
        checkIn.performClick();
        assertFalse(checkIn.isEnabled());
        waitFor(checkIn::isEnabled);
        // A successful check-in changes the label to check-out.
        assertEquals(main.getString(R.string.location_detail_checkout), text(detail, R.id.tv_checkin));

        // Reopened from the same list, the label follows the server, not the list's older copy.
        back(main, detail);
        View reopened = openDetail(main, "Orchard Court");
        assertEquals(main.getString(R.string.location_detail_checkout), text(reopened, R.id.tv_checkin));
        View toggle = reopened.findViewById(R.id.tv_checkin);
        toggle.performClick();
        // Each toggle is waited on until the button is enabled and shows the opposite label, so
        // the next click starts only after the previous answer came back.
        waitFor(() -> toggle.isEnabled() && text(reopened, R.id.tv_checkin).equals(main.getString(R.string.location_detail_checkin)));
        toggle.performClick();
        waitFor(() -> toggle.isEnabled() && text(reopened, R.id.tv_checkin).equals(main.getString(R.string.location_detail_checkout)));

        pick(main, R.string.navigation_entry_my_visited_places);
        // After the check-out and check-in again, Orchard Court is the only place in My visited
        // places.
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals("Where agents of F Section were briefed.", text(row(list(main), 0), R.id.tv_snippet));

        // Checking out from the visited places empties them again.
        View visitedDetail = openDetail(main, "Orchard Court");
        assertEquals(main.getString(R.string.location_detail_checkout), text(visitedDetail, R.id.tv_checkin));
        visitedDetail.findViewById(R.id.tv_checkin).performClick();
        waitFor(() -> text(visitedDetail, R.id.tv_checkin).equals(main.getString(R.string.location_detail_checkin)));
        back(main, visitedDetail);
        // Back on the visited places list, the checked-out place is gone.
        waitFor(() -> list(main).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFailedCheckInShowsTheToastAndKeepsTheLabel() {
        MainActivity main = openLocations(false);
        View detail = openDetailFromList(main, "Baker Street");
        // With the session token replaced, the check-in request fails.
        MyApplication.getInstance().setSessionToken("expired", false);
        detail.findViewById(R.id.tv_checkin).performClick();
        waitFor(() -> detail.findViewById(R.id.tv_checkin).isEnabled());
        // The failure shows the error toast, and the button is enabled again with its check-in
        // label kept.
        assertEquals(main.getString(R.string.error_check_in), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.location_detail_checkin), text(detail, R.id.tv_checkin));
    }

    @Test
    public void guestsSeeNoCheckIn() {
        MainActivity main = openLocations(true);
        // For a guest the check-in button is GONE.
        assertEquals(View.GONE, openDetailFromList(main, "Baker Street").findViewById(R.id.tv_checkin).getVisibility());
    }
}
