/*
 * Robolectric tests of a location's related-content list. Film rows open the multimedia page and
 * its full-screen player, audio rows play, pause and switch tracks, and image rows open a zoom
 * dialog. Each test opens the locations screen and a location's detail through helpers inherited
 * from LocationsScreens, clicks views, and reads the results through Robolectric shadows: the
 * WebView's last loaded URL, the drawable resource of a row's control, the media player's state
 * and the latest dialog. The related helper lays the list out before every lookup, so rows can be
 * found by adapter position.
 */
package com.bellavan.soe.views.locations.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.views.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RelatedContentTest extends LocationsScreens {

    /**
     * The row of the related content list at a position, laid out as the list shows it.
     */
    private static View related(View detail, int position) {
        RecyclerView related = detail.findViewById(R.id.rv_related);
        // A RecyclerView creates and binds view holders only during layout, so without this exact
        // 2000 by 400 measure and layout findViewHolderForAdapterPosition gives null and itemView
        // throws. Only rows that fit in that area get holders, so a position beyond them fails in
        // the same way.
        related.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 2000, 400);
        return related.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The drawable that an audio row's play control shows.
     */
    private static int control(View entry) {
        // The drawable's shadow records the resource it was created from, so tests can compare it
        // with R.drawable ids.
        return shadowOf(((ImageView) entry.findViewById(R.id.iv_control)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The shadow WebView records the last URL it was asked to load, which is all the tests check
     * of the player.
     */
    private static String url(View multimedia) {
        return shadowOf((WebView) multimedia.findViewById(R.id.wv_video)).getLastLoadedUrl();
    }

    /**
     * Clicking Baker Street's first related row switches the pager to page 2 and fills the
     * multimedia page with that film's URL, title, description and length, with the two other
     * related items listed below. Clicking one of those swaps it in, and the previous film takes
     * its place in the list, so the count stays 2. The full-screen button hands the video id to
     * LocationsMultimediaFullscreenActivity, and the back button returns to page 1.
     */
    @Test
    public void filmsPlayInTheMultimediaPageWithTheOtherFilmsRelated() {
        MainActivity main = openLocations(false);
        View detail = openDetailFromList(main, "Baker Street");
        related(detail, 0).performClick();
        // The page is read only after idle(), so work the click queued on the main looper has run.
        idle();
        assertEquals(2, page(main));
        View multimedia = multimedia(main);
        assertEquals("https://player.vimeo.com/video/1000021", url(multimedia));
        assertEquals("A DAY AT BAKER STREET", text(multimedia, R.id.tv_title));
        assertEquals("Veterans remember the offices", text(multimedia, R.id.tv_description));
        assertEquals("02:34", text(multimedia, R.id.tv_length));
        ViewGroup others = group(multimedia, R.id.ll_related_content);
        assertEquals(2, others.getChildCount());
        assertEquals("How agents were chosen", text(others.getChildAt(0), R.id.tv_description));
        assertEquals("62:05", text(others.getChildAt(0), R.id.tv_length));

        // No idle() here: the assertions that follow show the swap happens within the click
        // itself.
        others.getChildAt(0).performClick();
        assertEquals("https://player.vimeo.com/video/1000022", url(multimedia));
        assertEquals("RECRUITED", text(multimedia, R.id.tv_title));
        assertEquals(2, others.getChildCount());
        assertEquals("Veterans remember the offices", text(others.getChildAt(0), R.id.tv_description));

        multimedia.findViewById(R.id.iv_fullscreen).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would give the
        // next started activity or null.
        Intent fullScreen = shadowOf(main).getNextStartedActivity();
        assertEquals("1000022", fullScreen.getStringExtra(AppConstants.EXTRA_VIDEO_ID));
        // setup() drives the activity through create, start, resume and visible, so it has loaded
        // its video before the check.
        ActivityController<LocationsMultimediaFullscreenActivity> player = Robolectric.buildActivity(LocationsMultimediaFullscreenActivity.class, fullScreen).setup();
        assertEquals("https://player.vimeo.com/video/1000022", shadowOf((WebView) player.get().findViewById(R.id.wv_video)).getLastLoadedUrl());
        // Turning the device recreates the screen, which goes on with the same video.
        player.recreate();
        assertFalse(player.get().isFinishing());
        assertEquals("https://player.vimeo.com/video/1000022", shadowOf((WebView) player.get().findViewById(R.id.wv_video)).getLastLoadedUrl());
        // Ends the lifecycle that setup() started.
        player.pause().stop().destroy();

        multimedia.findViewById(R.id.iv_back).performClick();
        idle();
        assertEquals(1, page(main));
        // Leaving the page loads about:blank, so the last loaded URL shows the player has been
        // emptied.
        assertEquals("about:blank", url(multimedia));
    }

    /**
     * Orchard Court's first audio row shows play, then pause after a click while the second row
     * keeps play; the next click pauses and a third resumes. Playing the second row releases the
     * first player. The Arts Club then shows a row with only a description and a hidden control,
     * and its feature images button changes the list.
     */
    @Test
    public void audioPlaysPausesAndResumesWithItsIcon() {
        // ShadowMediaPlayer throws on setDataSource for a source with no registered MediaInfo;
        // each entry gives a duration in milliseconds (61000 and 42000) and a preparation delay of
        // 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/audio/32.mp3"), new ShadowMediaPlayer.MediaInfo(61000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/audio/33.mp3"), new ShadowMediaPlayer.MediaInfo(42000, 0));
        MainActivity main = openLocations(false);
        View detail = openDetailFromList(main, "Orchard Court");
        View entry = related(detail, 0);
        assertEquals(R.drawable.ic_media_play_action, control(entry));

        entry.performClick();
        idle();
        // The row is looked up again after each click, because the list may rebind that position
        // to a different view.
        entry = related(detail, 0);
        assertEquals(R.drawable.ic_media_pause_action, control(entry));
        assertEquals(R.drawable.ic_media_play_action, control(related(detail, 1)));

        entry.performClick();
        idle();
        entry = related(detail, 0);
        assertEquals(R.drawable.ic_media_play_action, control(entry));

        entry.performClick();
        idle();
        entry = related(detail, 0);
        assertEquals(R.drawable.ic_media_pause_action, control(entry));

        // Another track takes the place of the one playing, whose player is released.
        MediaPlayer first = ReflectionHelpers.getField(((RecyclerView) detail.findViewById(R.id.rv_related)).getAdapter(), "mPlayer");
        related(detail, 1).performClick();
        idle();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.ic_media_pause_action, control(related(detail, 1)));

        // An entry with a description but no title, and no audio file to play.
        detail.findViewById(R.id.iv_back).performClick();
        idle();
        View artsClub = openDetail(main, "The Arts Club");
        entry = related(artsClub, 0);
        assertEquals("A member remembers", text(entry, R.id.tv_description));
        assertEquals(View.GONE, entry.findViewById(R.id.iv_control).getVisibility());
        // The feature images button fills the list with the location's images, whose first row has
        // its own description.
        artsClub.findViewById(R.id.iv_feature_images).performClick();
        idle();
        assertEquals("The club's staircase", text(related(artsClub, 0), R.id.tv_description));
    }

    /**
     * Norgeby House's first related row is an image; clicking it shows the dialog returned by
     * getLatestDialog, which must hold an ImageView with id iv_image.
     */
    @Test
    public void tappingAnImageOpensTheZoomDialog() {
        MainActivity main = openLocations(false);
        View detail = openDetailFromList(main, "Norgeby House");
        related(detail, 0).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.findViewById(R.id.iv_image) instanceof ImageView);
    }
}
