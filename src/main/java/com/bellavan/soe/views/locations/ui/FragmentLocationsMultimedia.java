/*
 * Shows one selected video in an embedded web player, with its title, description and length and a
 * list of the other related videos. setVideo is the entry point: it resets the header views
 * through setUIComponents, loads the player page for the video's id and wires the fullscreen
 * button. It then rebuilds the related list through setRelatedContentVideos and setInfo. The list
 * passed in is kept in mRelatedContent so that onVideoClick can call setVideo again with the
 * tapped entry and the same list. The web view follows the fragment's resume and pause, and
 * stopVideo blanks it when the detail is left.
 */
package com.bellavan.soe.views.locations.ui;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.RelatedContentAudio;
import com.bellavan.soe.network.requests.entities.RelatedContentImage;
import com.bellavan.soe.network.requests.entities.RelatedContentVideo;
import com.bellavan.soe.utils.GeneralUtils;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.views.locations.adapters.RelatedContentAdapter;
import com.bellavan.soe.views.locations.entities.IRelatedContentOnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Multimedia container
 */
public class FragmentLocationsMultimedia extends BaseFragment implements IRelatedContentOnClickListener {
    /**
     * UI components
     */
    private View           mBackIcon;
    private View           mBackText;
    private View           mShadow;
    private TextView       mTitle;
    private TextView       mDescription;
    private WebView        mVideo;
    private TextView       mLength;
    private LinearLayout   mRelatedContentContainer;
    private View           mRelatedVideosLabel;
    private View           mFullScreen;
    /**
     * Related list from the last setVideo call, reused by onVideoClick so a tapped entry is shown
     * against the same set; null until setVideo runs.
     */
    private List<RelatedContentVideo> mRelatedContent;

    /**
     * Creates a new instance of the {@link com.bellavan.soe.views.locations.ui.FragmentLocationsMultimedia} fragment
     */
    public static FragmentLocationsMultimedia newInstance() {
        return new FragmentLocationsMultimedia();
    }

    /**
     * Constructor for {@link android.app.Fragment}s
     */
    public FragmentLocationsMultimedia() {
        TAG = FragmentLocationsMultimedia.class.getSimpleName();
    }

    /**
     * Life cycle methods
     **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here, and setVideo and the listeners below dereference them, so
        // setVideo can only run after the view has been created.
        View view = inflater.inflate(R.layout.fragment_locations_multimedia, container, false);
        mBackIcon = view.findViewById(R.id.iv_back);
        mBackText = view.findViewById(R.id.tv_back);
        mShadow = view.findViewById(R.id.iv_shadow);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mDescription = (TextView) view.findViewById(R.id.tv_description);
        mVideo = (WebView) view.findViewById(R.id.wv_video);
        mLength = (TextView) view.findViewById(R.id.tv_length);
        mFullScreen = view.findViewById(R.id.iv_fullscreen);
        mRelatedContentContainer = (LinearLayout) view.findViewById(R.id.ll_related_content);
        mRelatedVideosLabel = view.findViewById(R.id.tv_related_videos);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mVideo.onResume();
    }

    /**
     * The web view is paused before the superclass call here, and onResume resumes it only after
     * the superclass call.
     */
    @Override
    public void onPause() {
        mVideo.onPause();
        super.onPause();
    }


    /**
     * Template methods of the {@link com.bellavan.soe.BaseFragment} class
     */

    @Override
    protected void extractArguments(Bundle bundle) {
    }

    /**
     * setVideo also calls this on every video change, so the back listeners are set again and
     * title and description start hidden; a video lacking either field then does not keep the
     * previous video's text visible.
     */
    @Override
    protected void setUIComponents() {
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDetail();
            }
        });

        mBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDetail();
            }
        });

        // dynamic gradient drawable on shadow
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xAAC2C2C2, 0x00000000});
        // Vertical gradient between the two colors with square corners; the null check lets a
        // layout without the shadow view skip it.
        gd.setCornerRadius(0f);
        if (mShadow != null) {
            mShadow.setBackgroundDrawable(gd);
        }
        mTitle.setVisibility(View.GONE);
        mDescription.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
    }

    /**
     * When selectedVideo is null this only resets the header and stores the list. Otherwise the
     * related list is cleared and its label hidden before rebuilding, so entries from the previous
     * video never remain, and mVideo.onResume at the end restarts the web view in case it was
     * paused.
     */
    public void setVideo(RelatedContentVideo selectedVideo,
            List<RelatedContentVideo> relatedVideos) {
        setUIComponents();
        mRelatedContent = relatedVideos;
        if (selectedVideo != null) {
            if (!TextUtils.isEmpty(selectedVideo.getTitle())) {
                // A fixed locale keeps upper-casing independent of the device language, for
                // example the Turkish dotted i.
                mTitle.setText(selectedVideo.getTitle()
                        .toUpperCase(Locale.ENGLISH));
                mTitle.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(selectedVideo.getDescription())) {
                mDescription.setText(selectedVideo.getDescription());
                mDescription.setVisibility(View.VISIBLE);
            }
            // JavaScript and DOM storage are enabled for the player page loaded below.
            mVideo.getSettings().setJavaScriptEnabled(true);
            mVideo.getSettings().setAppCacheEnabled(true);
            mVideo.getSettings().setDomStorageEnabled(true);
            mVideo.setBackgroundColor(getResources().getColor(
                    R.color.black));
            mVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Loading every navigated URL in this same view and returning true keeps links from
            // the player page inside this web view instead of handing them to another app.
            mVideo.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                        String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mVideo.setPadding(0, 0, 0, 0);
            // Uri.encode escapes the id so it stays a single path segment; an id containing a
            // slash, for example, becomes %2F.
            mVideo.loadUrl("https://player.vimeo.com/video/" + Uri.encode(selectedVideo.getVimeoId()));

            // The length row is hidden when the length is empty; otherwise GeneralUtils formats it
            // for display.
            if (!TextUtils.isEmpty(selectedVideo.getLength())) {
                mLength.setText(GeneralUtils.getTimeAsString(selectedVideo.getLength()));
                mLength.setVisibility(View.VISIBLE);
            } else {
                mLength.setVisibility(View.GONE);
            }
            // The listener captures selectedVideo, so the fullscreen screen opens the video that
            // was shown when this listener was set, by its Vimeo id.
            mFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentCreator.openMultimediaFullScreen(getActivity(),
                            selectedVideo.getVimeoId()));
                }
            });
            removeAllRelatedVideos();
            mRelatedVideosLabel.setVisibility(View.GONE);
            setRelatedContentVideos(selectedVideo, relatedVideos);
            mVideo.onResume();
        }
    }

    /**
     * A null container is skipped, and views are removed only when there are children.
     */
    private void removeAllRelatedVideos() {
        if (mRelatedContentContainer != null &&
                mRelatedContentContainer.getChildCount() > 0) {
            mRelatedContentContainer.removeAllViews();
        }
    }

    /**
     * Adds one entry for each related video whose id differs from the selected one, ignoring case;
     * for a list of three that includes the selected video, two entries are added and the label
     * becomes visible. Expects a non-null list and a non-null selected id. The label is never
     * hidden here; setVideo hides it beforehand.
     */
    public void setRelatedContentVideos(RelatedContentVideo selectedVideo,
            List<RelatedContentVideo> relatedVideos) {
        boolean atLeastOneRelatedVideo = false;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (RelatedContentVideo relatedVideo : relatedVideos) {
            if (!selectedVideo.getId().equalsIgnoreCase(relatedVideo.getId())) {
                View related = LayoutInflater.from(getActivity()).inflate(
                        R.layout.fragment_locations_multimedia_related_content_film_entry,
                        mRelatedContentContainer, false);
                setInfo(relatedVideo, related);
                mRelatedContentContainer.addView(related, params);
                atLeastOneRelatedVideo = true;
            }
        }

        if (atLeastOneRelatedVideo) {
            mRelatedVideosLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one inflated entry through a view holder built with this fragment as its click
     * listener, and stores the video on the holder at the end.
     */
    private void setInfo(RelatedContentVideo relatedVideo, View inflatedView) {
        //Used for the thumbnail loading
        RelatedContentAdapter.RelatedContentViewHolderFilms relatedContentViewHolderFilms =
                new RelatedContentAdapter.RelatedContentViewHolderFilms(inflatedView, this);
        // A missing or empty thumbnail becomes an empty string, which fails the web URL pattern,
        // so the failure drawable is shown instead of attempting a load.
        String uri = (!TextUtils.isEmpty(relatedVideo.getThumbSmall())) ? relatedVideo.getThumbSmall() : "";
        if (Patterns.WEB_URL.matcher(uri).matches()) {
            Uri imageUri = Uri.parse(relatedVideo.getThumbSmall());
            Picasso.with(getActivity()).load(imageUri).placeholder(R.drawable.ic_holder_loading)
                    .error(R.drawable.ic_holder_failed).fit().centerCrop().
                    into(relatedContentViewHolderFilms.mThumbnail);
        } else {
            Picasso.with(getActivity()).load(R.drawable.ic_holder_failed).fit().centerCrop().
                    into(relatedContentViewHolderFilms.mThumbnail);
        }

        // Without a description the layout's own text is left in place.
        if (!TextUtils.isEmpty(relatedVideo.getDescription())) {
            relatedContentViewHolderFilms.mDescription.setText(relatedVideo.getDescription());
        }
        if (!TextUtils.isEmpty(relatedVideo.getLength())) {
            relatedContentViewHolderFilms.mLength.setText(
                    GeneralUtils.getTimeAsString(relatedVideo.getLength()));
            relatedContentViewHolderFilms.mLength.setVisibility(View.VISIBLE);
        } else {
            relatedContentViewHolderFilms.mLength.setVisibility(View.GONE);
        }

        relatedContentViewHolderFilms.video = relatedVideo;
    }

    /**
     * Acts only when hosted by FragmentLocationsBase: the parent handles the back step, then the
     * player page is replaced by a blank page.
     */
    private void exitDetail() {
        if (getParentFragment() != null &&
                getParentFragment() instanceof FragmentLocationsBase) {
            ((FragmentLocationsBase) getParentFragment()).onBackPressed();
            stopVideo();
        }
    }

    /**
     * Loading a blank page replaces the player page and ends its playback, while the web view
     * stays usable for a later setVideo.
     */
    public void stopVideo() {
        mVideo.loadUrl("about:blank");
    }

    /**
     * Reuses the list stored by the last setVideo, so the previously selected video reappears
     * among the related entries and the tapped one is left out.
     */
    @Override
    public void onVideoClick(RelatedContentVideo video) {
        setVideo(video, mRelatedContent);
    }

    /**
     * Audio and image entries are ignored by this screen.
     */
    @Override
    public void onAudioClick(RelatedContentAudio audio) {
    }

    @Override
    public void onImageClick(RelatedContentImage image) {
    }
}
