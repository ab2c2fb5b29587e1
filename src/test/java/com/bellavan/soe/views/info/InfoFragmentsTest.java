/*
 * Checks the information screens that MainActivity opens from its drawer: the text pages that show
 * server HTML with working links, the partners list and the donation buttons that send a text
 * message. A page is opened either through onNavigationDrawerItemSelected or through pick, and the
 * tests wait with waitFor until the content arrives. Content that MyApplication keeps is shown
 * again without a new request. The donation tests turn the telephony feature on or off through
 * Robolectric shadows to pick either the SMS path or the error toast.
 */
package com.bellavan.soe.views.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellavan.soe.AppTest;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.views.MainActivity;
import com.bellavan.soe.views.sidemenu.entries.NavigationDrawerEntry.NavigationEntryOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoFragmentsTest extends AppTest {

    /**
     * Every text page shows its body in the view with id tv_text.
     */
    private static TextView text(MainActivity main) {
        return (TextView) main.findViewById(R.id.tv_text);
    }

    /**
     * Selects the page, idles so the fragment is in place, checks the title at once and then waits
     * for the body, which fills in only after its content arrives.
     */
    private static void showsPage(MainActivity main, NavigationEntryOption option, int title, String expected) {
        main.onNavigationDrawerItemSelected(option);
        idle();
        assertEquals(main.getString(title), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> text(main).getText().toString().contains(expected));
    }

    @Test
    public void infoPagesShowTheServerTextAsHtmlWithLinksAndKeepIt() {
        MainActivity main = openMain(false);
        showsPage(main, NavigationEntryOption.NAVIGATION_ENTRY_OPTION_ABOUT, R.string.about_title, "This app is a guide to the secret locations");
        // The HTML anchors become URL spans on the TextView, so the first link can be read back
        // with getUrls.
        assertTrue(text(main).getUrls()[0].getURL().startsWith("https://about.example"));
        assertTrue(Arrays.stream(text(main).getUrls()).anyMatch(link -> link.getURL().equals("https://archive.example/")));
        // Having no '<' left proves the markup was rendered, not shown as raw text.
        assertTrue(text(main).getText().toString().indexOf('<') < 0);
        // The HTML paragraph break comes out as a blank line, "\n\n", between the two sentences.
        showsPage(main, NavigationEntryOption.NAVIGATION_ENTRY_OPTION_DISCLAIMER, R.string.disclaimer_title, "given in good faith.\n\nSites may be private.");
        showsPage(main, NavigationEntryOption.NAVIGATION_ENTRY_OPTION_LEGACY_FOR_LEGASEE, R.string.legacy_for_legasee_title, "Legasee records the stories");
        showsPage(main, NavigationEntryOption.NAVIGATION_ENTRY_OPTION_SUPPORT_OUR_WORK, R.string.support_our_work_title, "support our work with a donation");
        assertNotNull(MyApplication.getInstance().getSupportWork());

        // Kept in MyApplication: the page shows again with no request.
        main.onNavigationDrawerItemSelected(NavigationEntryOption.NAVIGATION_ENTRY_OPTION_ABOUT);
        // Only idle runs here, with no waitFor, so the text must come straight from the content
        // MyApplication kept.
        idle();
        assertTrue(text(main).getText().toString().contains("This app is a guide"));
    }

    @Test
    public void partnersShowOneEntryEach() {
        MainActivity main = openMain(false);
        pick(main, R.string.navigation_entry_partners);
        LinearLayout partners = main.findViewById(R.id.ll_partners);
        // The server sends two partners, and one row is added for each.
        waitFor(() -> partners.getChildCount() == 2);
        View first = partners.getChildAt(0);
        assertEquals("Legasee", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The first partner has a logo, so its image view is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_logo).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.tv_description)).getText().toString().startsWith("Recording the memories"));
        View second = partners.getChildAt(1);
        assertEquals("The Museum", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        // The second has none, and its image view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_logo).getVisibility());
        assertTrue(Arrays.stream(((TextView) second.findViewById(R.id.tv_description)).getUrls()).anyMatch(link -> link.getURL().equals("https://museum.example/archive")));
    }

    @Test
    public void donationButtonsSendTheTextMessage() {
        MainActivity main = openMain(false);
        // Declaring the telephony feature makes the button open the SMS app instead of showing the
        // error toast.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        pick(main, R.string.navigation_entry_donation);
        int[] buttons = {R.id.donation_one, R.id.donation_two, R.id.donation_three};
        String[] amounts = {"\u00A32", "\u00A35", "\u00A310"};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = main.findViewById(buttons[i]);
            assertEquals("Donate " + amounts[i], button.getText().toString());
            button.performClick();
            // Each click is checked at once, so getNextStartedActivity takes the intent that this
            // button started.
            Intent sms = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals(Uri.parse("smsto:70070"), sms.getData());
            // The message body is the fixed keyword followed by the same amount the button shows.
            assertEquals("SECR46 " + amounts[i], sms.getStringExtra("sms_body"));
        }
    }

    @Test
    public void donationWithoutTextMessagesShowsTheToast() {
        MainActivity main = openMain(false);
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // The device has no telephony feature and no SIM.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        pick(main, R.string.navigation_entry_donation);
        main.findViewById(R.id.donation_two).performClick();
        // Nothing is started; the user only sees the error toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.error_sms_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
