/*
 * Robolectric tests of TutorialActivity: three pages whose indicator follows the pager, back
 * stepping one page left, and the skip button. What skip does depends on the boolean passed to
 * IntentCreator.openTutorial. Opened as the initial tutorial (true), skip clears the show-tutorial
 * preference, opens LoginActivity and finishes. Opened with false, it keeps the preference and
 * only finishes.
 */
package com.bellavan.soe.views.tutorial;

import android.support.v4.view.ViewPager;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppSharedPreferences;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.views.login.ui.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialActivityTest extends AppTest {

    private TutorialActivity open(boolean initial) {
        return start(TutorialActivity.class, IntentCreator.openTutorial(MyApplication.getInstance(), initial));
    }

    /**
     * Exactly the indicator at the page index must be selected; any other selected indicator
     * fails.
     */
    private static void assertIndicator(TutorialActivity tutorial, int page) {
        int[] indicators = {R.id.iv_tutorial_circle_indicator_one, R.id.iv_tutorial_circle_indicator_two, R.id.iv_tutorial_circle_indicator_three};
        for (int i = 0; i < indicators.length; i++) {
            assertEquals(i == page, tutorial.findViewById(indicators[i]).isSelected());
        }
    }

    @Test
    public void threePagesWhoseIndicatorFollowsAndBackStepsLeft() {
        TutorialActivity tutorial = open(true);
        ViewPager pager = tutorial.findViewById(R.id.vp_tutorial);
        assertEquals(3, pager.getAdapter().getCount());
        assertIndicator(tutorial, 0);
        // instantiateItem gives the fragment for page 0, which must be the overview one.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof TutorialOverviewFragment);
        pager.setCurrentItem(2);
        // The indicator is read after idle(), so the page change has been delivered.
        idle();
        assertIndicator(tutorial, 2);
        // On page 2 back moves to page 1 instead of closing the activity.
        tutorial.onBackPressed();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertIndicator(tutorial, 1);
        assertFalse(tutorial.isFinishing());
    }

    @Test
    public void skippingTheInitialTutorialStoresItAndOpensLogin() {
        TutorialActivity tutorial = open(true);
        tutorial.findViewById(R.id.tv_skip_tutorial).performClick();
        assertFalse(AppSharedPreferences.getShowTutorial());
        assertEquals(LoginActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void skippingTheTutorialFromTheMenuOnlyFinishes() {
        TutorialActivity tutorial = open(false);
        tutorial.findViewById(R.id.tv_skip_tutorial).performClick();
        assertTrue(AppSharedPreferences.getShowTutorial());
        // Null means no activity was started.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertTrue(tutorial.isFinishing());
    }
}
