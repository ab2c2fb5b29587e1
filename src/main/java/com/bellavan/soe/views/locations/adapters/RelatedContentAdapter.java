/*
 * Shows one kind of related content for a location at a time: films, audio clips, images or a
 * single fact. Each set...Entries call wraps its items and replaces the whole list. The view type
 * is the entry's content-type ordinal; onCreateViewHolder uses it to pick a layout and holder
 * class, and onBindViewHolder fills the holder that comes back. Holder clicks go through
 * IRelatedContentOnClickListener, which is this adapter, to the fragment or to audio playback. The
 * adapter owns a single MediaPlayer, with a status and a current URL shared by all rows. Each
 * playback change redraws every row, so only the playing row shows a pause icon.
 */
package com.bellavan.soe.views.locations.adapters;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellavan.soe.R;
import com.bellavan.soe.network.requests.entities.RelatedContentAudio;
import com.bellavan.soe.network.requests.entities.RelatedContentImage;
import com.bellavan.soe.network.requests.entities.RelatedContentVideo;
import com.bellavan.soe.utils.GeneralUtils;
import com.bellavan.soe.utils.LogManager;
import com.bellavan.soe.views.locations.entities.IRelatedContentOnClickListener;
import com.bellavan.soe.views.locations.entities.RelatedContentEntry;
import com.bellavan.soe.views.locations.entities.RelatedContentEntryAudio;
import com.bellavan.soe.views.locations.entities.RelatedContentEntryFact;
import com.bellavan.soe.views.locations.entities.RelatedContentEntryFilm;
import com.bellavan.soe.views.locations.entities.RelatedContentEntryImage;
import com.bellavan.soe.views.locations.ui.FragmentLocationsDetail;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to handle rendering of various related content (audio,
 * images, video, facts).
 */
public class RelatedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IRelatedContentOnClickListener {

    private static final String TAG = RelatedContentAdapter.class.getSimpleName();

    /**
     * Supplies the activity for Picasso and the screen width, and receives video and image clicks.
     */
    protected FragmentLocationsDetail mFragment;
    protected List<RelatedContentEntry> mEntries;

    /**
     * At most one player exists; stopAudio sets this to null.
     */
    private MediaPlayer mPlayer;
    /**
     * IDLE covers both "nothing loaded" and "preparing", because the status only becomes PLAY once
     * the player is prepared.
     */
    private AudioStatus mCurrentAudioStatus = AudioStatus.AUDIO_STATUS_IDLE;
    /**
     * Set only when a player finishes preparing, and never cleared by stopAudio. The status
     * decides whether it counts.
     */
    private String mCurrentAudioUrl;

    private enum AudioStatus {
        AUDIO_STATUS_IDLE,
        AUDIO_STATUS_PLAY,
        AUDIO_STATUS_PAUSED
    }

    public RelatedContentAdapter(FragmentLocationsDetail fragment) {
        mFragment = fragment;
        mEntries = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // load appropriate rows
        RecyclerView.ViewHolder holder = null;

        // Each branch must match an ordinal that getItemViewType can return; any other value
        // leaves holder null.
        if (viewType == RelatedContentEntry.RelatedContentType.FILMS.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_locations_detail_related_content_film_entry, parent, false);
            holder = new RelatedContentViewHolderFilms(v, this);
        }
        else if (viewType == RelatedContentEntry.RelatedContentType.AUDIO.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_locations_detail_related_content_audio_entry, parent, false);
            holder = new RelatedContentViewHolderAudio(v, this);
        }
        else if (viewType == RelatedContentEntry.RelatedContentType.IMAGES.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_locations_detail_related_content_image_entry, parent, false);
            holder = new RelatedContentViewHolderImages(v, this);
        }
        else if (viewType == RelatedContentEntry.RelatedContentType.FACTS.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_locations_detail_related_content_fact_entry, parent, false);
            // Facts rows get no listener, since nothing happens when one is tapped.
            holder = new RelatedContentViewHolderFacts(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null past the end of the list, and then the holder is left untouched.
        RelatedContentEntry relatedContent = getItem(position);
        if (relatedContent != null) {
            // The entry cast below holds because the holder was created for this same entry's type
            // in getItemViewType.
            if (holder instanceof RelatedContentViewHolderFilms) {
                RelatedContentEntryFilm relatedContentEntryFilm = (RelatedContentEntryFilm) relatedContent;
                RelatedContentViewHolderFilms relatedContentViewHolderFilms = (RelatedContentViewHolderFilms) holder;

                // Falls back to an empty string so the matcher never gets null; an empty string is
                // not a web URL.
                String thumbSmall = "";
                if (!TextUtils.isEmpty(relatedContentEntryFilm.getThumbSmall())) {
                    thumbSmall = relatedContentEntryFilm.getThumbSmall();
                }

                // Only strings that look like web URLs are loaded; the placeholder shows while
                // loading and the failed drawable shows on error. Anything else shows the failed
                // drawable at once.
                if (Patterns.WEB_URL.matcher(thumbSmall).matches()) {
                    Uri thumbUri = Uri.parse(relatedContentEntryFilm.getThumbSmall());
                    Picasso.with(mFragment.getActivity())
                            .load(thumbUri)
                            .placeholder(R.drawable.ic_holder_loading)
                            .error(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderFilms.mThumbnail);
                }
                else {
                    // not a url, use failed to handle
                    Picasso.with(mFragment.getActivity())
                            .load(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderFilms.mThumbnail);
                }

                // Cleared when empty, so a recycled row doesn't keep the previous film's
                // description.
                if (!TextUtils.isEmpty(relatedContentEntryFilm.getDescription())) {
                    relatedContentViewHolderFilms.mDescription.setText(relatedContentEntryFilm.getDescription());
                }
                else {
                    relatedContentViewHolderFilms.mDescription.setText("");
                }

                // An empty length hides the view, and a present one shows it again on a recycled
                // row.
                if (!TextUtils.isEmpty(relatedContentEntryFilm.getLength())) {
                    relatedContentViewHolderFilms.mLength.setText(relatedContentEntryFilm.getLength());
                    relatedContentViewHolderFilms.mLength.setVisibility(View.VISIBLE);
                }
                else {
                    relatedContentViewHolderFilms.mLength.setVisibility(View.GONE);
                }

                // Stored on the holder because its click listener reads this field when tapped,
                // not when built.
                relatedContentViewHolderFilms.video = relatedContentEntryFilm.getVideo();
            }
            else if (holder instanceof RelatedContentViewHolderAudio) {
                RelatedContentEntryAudio relatedContentEntryAudio = (RelatedContentEntryAudio) relatedContent;
                RelatedContentViewHolderAudio relatedContentViewHolderAudio = (RelatedContentViewHolderAudio) holder;

                String thumbSmall = "";
                if (!TextUtils.isEmpty(relatedContentEntryAudio.getThumbSmall())) {
                    thumbSmall = relatedContentEntryAudio.getThumbSmall();
                }

                if (Patterns.WEB_URL.matcher(thumbSmall).matches()) {
                    Uri thumbUri = Uri.parse(relatedContentEntryAudio.getThumbSmall());
                    Picasso.with(mFragment.getActivity())
                            .load(thumbUri)
                            .placeholder(R.drawable.ic_holder_loading)
                            .error(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderAudio.thumbnail);
                }
                else {
                    // not a url, use failed to handle
                    Picasso.with(mFragment.getActivity())
                            .load(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderAudio.thumbnail);
                }

                if (!TextUtils.isEmpty(relatedContentEntryAudio.getDescription())) {
                    relatedContentViewHolderAudio.description.setText(relatedContentEntryAudio.getDescription());
                }
                else {
                    relatedContentViewHolderAudio.description.setText("");
                }

                if (!TextUtils.isEmpty(relatedContentEntryAudio.getLength())) {
                    relatedContentViewHolderAudio.length.setText(relatedContentEntryAudio.getLength());
                    relatedContentViewHolderAudio.length.setVisibility(View.VISIBLE);
                }
                else {
                    relatedContentViewHolderAudio.length.setVisibility(View.GONE);
                }

                // Read by the row's click listener at tap time, like the film's video.
                relatedContentViewHolderAudio.audio = relatedContentEntryAudio.getAudioEntry();
                // The control shows only for a non-empty web URL. The holder's click listener
                // checks this visibility, so this line also decides whether tapping the row can
                // play anything.
                relatedContentViewHolderAudio.control.setVisibility(
                        !TextUtils.isEmpty(relatedContentEntryAudio.getAudioEntry().getAudio())
                                && Patterns.WEB_URL.matcher(relatedContentEntryAudio.getAudioEntry().getAudio()).matches() ? View.VISIBLE : View.GONE);

                // Pause icon only for the clip now playing; a paused or idle clip shows play.
                // Example: status PLAY, current URL "a.mp3" and entry "A.MP3" match, since case is
                // ignored.
                relatedContentViewHolderAudio.control.setImageResource(
                        isAudioPlaying(relatedContentEntryAudio.getAudioEntry().getAudio())
                                ? R.drawable.ic_media_pause_action
                                : R.drawable.ic_media_play_action);
            }
            else if (holder instanceof RelatedContentViewHolderImages) {
                RelatedContentEntryImage relatedContentEntryImages = (RelatedContentEntryImage) relatedContent;
                RelatedContentViewHolderImages relatedContentViewHolderImages = (RelatedContentViewHolderImages) holder;

                String image = "";
                if (!TextUtils.isEmpty(relatedContentEntryImages.getImg())) {
                    image = relatedContentEntryImages.getImg();
                }

                // Same URL check and Picasso fallback as for films, applied to the full image
                // string.
                if (Patterns.WEB_URL.matcher(image).matches()) {
                    Uri thumbUri = Uri.parse(relatedContentEntryImages.getImg());
                    Picasso.with(mFragment.getActivity())
                            .load(thumbUri)
                            .placeholder(R.drawable.ic_holder_loading)
                            .error(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderImages.thumbnail);
                }
                else {
                    // not a url, use failed to handle
                    Picasso.with(mFragment.getActivity())
                            .load(R.drawable.ic_holder_failed)
                            .fit()
                            .centerCrop()
                            .into(relatedContentViewHolderImages.thumbnail);
                }

                if (!TextUtils.isEmpty(relatedContentEntryImages.getDescription())) {
                    relatedContentViewHolderImages.description.setText(relatedContentEntryImages.getDescription());
                }
                else {
                    relatedContentViewHolderImages.description.setText("");
                }

                // Kept for the click listener, which forwards it to enlargeImage.
                relatedContentViewHolderImages.image = relatedContentEntryImages.getImage();
            }
            else if (holder instanceof RelatedContentViewHolderFacts) {
                RelatedContentEntryFact relatedContentEntryFacts = (RelatedContentEntryFact) relatedContent;
                RelatedContentViewHolderFacts relatedContentViewHolderFacts = (RelatedContentViewHolderFacts) holder;

                // Only a non-empty fact sets the width and text. The width is the full screen
                // width taken from the activity.
                if (!TextUtils.isEmpty(relatedContentEntryFacts.getFact())) {
                    ViewGroup.LayoutParams params = relatedContentViewHolderFacts.facts.getLayoutParams();
                    params.width = GeneralUtils.getScreenWidth(mFragment.getActivity());
                    relatedContentViewHolderFacts.facts.setLayoutParams(params);
                    relatedContentViewHolderFacts.facts.setText(relatedContentEntryFacts.getFact());
                }
            }
        }
    }

    /**
     * True only while playing and only for a URL equal to mCurrentAudioUrl, ignoring case. A blank
     * current URL never matches.
     */
    private boolean isAudioPlaying(String audio) {
        return mCurrentAudioStatus == AudioStatus.AUDIO_STATUS_PLAY
                && !TextUtils.isEmpty(mCurrentAudioUrl)
                && mCurrentAudioUrl.equalsIgnoreCase(audio);
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry's type ordinal picks the layout in onCreateViewHolder.
        return getItem(position).getRelatedContentType().ordinal();
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    private RelatedContentEntry getItem(int position) {
        return mEntries.size() > position ? mEntries.get(position) : null;
    }

    /**
     * Ignores a null video and a fragment that GeneralUtils.isFragmentValid rejects, so no click
     * reaches a fragment in that state.
     */
    @Override
    public void onVideoClick(RelatedContentVideo video) {
        if (video != null && GeneralUtils.isFragmentValid(mFragment)) {
            mFragment.openMultimedia(video);
        }
    }

    /**
     * Same guard as for video; playback then goes through the adapter's own state machine.
     */
    @Override
    public void onAudioClick(RelatedContentAudio audio) {
        if (audio != null && GeneralUtils.isFragmentValid(mFragment)) {
            processAudioClick(audio);
        }
    }

    @Override
    public void onImageClick(RelatedContentImage image) {
        if (image != null && GeneralUtils.isFragmentValid(mFragment)) {
            mFragment.enlargeImage(image);
        }
    }

    /**
     * Null or empty input gives an empty list; each film is wrapped in a RelatedContentEntryFilm.
     * Any entries of another kind are replaced.
     */
    public void setFilmEntries(List<RelatedContentVideo> filmEntries) {
        List<RelatedContentEntry> newEntries = new ArrayList<>();
        if (filmEntries != null && !filmEntries.isEmpty()) {
            for (RelatedContentVideo video : filmEntries) {
                newEntries.add(new RelatedContentEntryFilm(video));
            }
        }
        setEntries(newEntries);
    }

    /**
     * Works like setFilmEntries, wrapping each clip in a RelatedContentEntryAudio. Playback state
     * is not touched, so a clip can keep playing after its row is gone.
     */
    public void setAudioEntries(List<RelatedContentAudio> audioEntries) {
        List<RelatedContentEntry> newEntries = new ArrayList<>();
        if (audioEntries != null && !audioEntries.isEmpty()) {
            for (RelatedContentAudio audio : audioEntries) {
                newEntries.add(new RelatedContentEntryAudio(audio));
            }
        }
        setEntries(newEntries);
    }

    /**
     * Works like setFilmEntries, wrapping each image in a RelatedContentEntryImage.
     */
    public void setImageEntries(List<RelatedContentImage> imageEntries) {
        List<RelatedContentEntry> newEntries = new ArrayList<>();
        if (imageEntries != null && !imageEntries.isEmpty()) {
            for (RelatedContentImage image : imageEntries) {
                newEntries.add(new RelatedContentEntryImage(image));
            }
        }
        setEntries(newEntries);
    }

    /**
     * Makes at most one entry; an empty fact gives an empty list.
     */
    public void setFactEntry(String fact) {
        List<RelatedContentEntry> newEntries = new ArrayList<>();
        if (!TextUtils.isEmpty(fact)) {
            newEntries.add(new RelatedContentEntryFact(fact));
        }
        setEntries(newEntries);
    }

    /**
     * Shared by every setter: swaps the list, then redraws all rows.
     */
    private void setEntries(List<RelatedContentEntry> newEntries) {
        mEntries = newEntries;
        notifyDataSetChanged();
    }

    /**
     * The listener is attached once and reads the video field when tapped, so rebinding a recycled
     * holder changes what a tap sends.
     */
    public static class RelatedContentViewHolderFilms extends RecyclerView.ViewHolder {
        public RelatedContentVideo video;
        public ImageView mThumbnail;
        public TextView mDescription;
        public TextView mLength;

        public RelatedContentViewHolderFilms(View v, final IRelatedContentOnClickListener onClickListener) {
            super(v);
            mThumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);
            mDescription = (TextView) v.findViewById(R.id.tv_description);
            mLength = (TextView) v.findViewById(R.id.tv_length);

            // video
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onVideoClick(video);
                }
            });
        }
    }

    /**
     * Holds one audio row; a tap reaches the listener only while the play control is visible.
     */
    public static class RelatedContentViewHolderAudio extends RecyclerView.ViewHolder {
        public RelatedContentAudio audio;
        public ImageView thumbnail;
        public TextView length;
        public ImageView control;
        public TextView description;

        public RelatedContentViewHolderAudio(View v, final IRelatedContentOnClickListener onClickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);
            length = (TextView) v.findViewById(R.id.tv_length);
            control = (ImageView) v.findViewById(R.id.iv_control);
            description = (TextView) v.findViewById(R.id.tv_description);

            // audio
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an entry that offers the play control can be played.
                    if (control.getVisibility() == View.VISIBLE) {
                        onClickListener.onAudioClick(audio);
                    }
                }
            });
        }
    }

    /**
     * Like the film holder: a tap forwards whatever image was last bound.
     */
    public static class RelatedContentViewHolderImages extends RecyclerView.ViewHolder {
        public RelatedContentImage image;
        public ImageView thumbnail;
        public TextView description;

        public RelatedContentViewHolderImages(View v, final IRelatedContentOnClickListener onClickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv_thumbnail);
            description = (TextView) v.findViewById(R.id.tv_description);

            // image
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onImageClick(image);
                }
            });
        }
    }

    /**
     * Holds a single fact row with no click handling.
     */
    public static class RelatedContentViewHolderFacts extends RecyclerView.ViewHolder {
        public RelatedContentImage image;
        public TextView facts;

        public RelatedContentViewHolderFacts(View v) {
            super(v);
            facts = (TextView) v.findViewById(R.id.tv_fact);
        }
    }

    /**
     * Runs the playback state machine. IDLE starts a new player. PLAY pauses when the same URL is
     * tapped again (case ignored) and switches to the new clip otherwise. PAUSED resumes the held
     * player whichever clip was tapped. While a clip is still preparing the status is IDLE, so
     * another tap starts over with a new player.
     */
    public void processAudioClick(RelatedContentAudio audioEntry) {
        switch (mCurrentAudioStatus) {
            case AUDIO_STATUS_IDLE:
                initPlayer(audioEntry.getAudio());
                break;

            case AUDIO_STATUS_PLAY:
                if (!TextUtils.isEmpty(mCurrentAudioUrl)
                        && audioEntry.getAudio().equalsIgnoreCase(mCurrentAudioUrl)) {
                    pauseAudio();
                }
                else {
                    initPlayer(audioEntry.getAudio());
                }
                break;

            case AUDIO_STATUS_PAUSED:
                resumeAudio();
                break;
        }
    }

    /**
     * Starts the held player and marks it playing. With no player, the status drops to IDLE. The
     * notify rebinds every row so icons follow the status.
     */
    private void resumeAudio() {
        if (mPlayer != null) {
            mPlayer.start();
            mCurrentAudioStatus =  AudioStatus.AUDIO_STATUS_PLAY;
        }
        else {
            mCurrentAudioStatus =  AudioStatus.AUDIO_STATUS_IDLE;
        }

        // always make sure ui is notified
        notifyDataSetChanged();
    }

    /**
     * Mirrors resumeAudio: pauses and marks PAUSED, or falls back to IDLE when there is no player.
     */
    private void pauseAudio() {
        if (mPlayer != null) {
            mPlayer.pause();
            mCurrentAudioStatus =  AudioStatus.AUDIO_STATUS_PAUSED;
        }
        else {
            mCurrentAudioStatus =  AudioStatus.AUDIO_STATUS_IDLE;
        }

        // always make sure ui is notified
        notifyDataSetChanged();
    }

    /**
     * The player is released, its reference dropped and the status reset to IDLE. mCurrentAudioUrl
     * is left as it was.
     */
    private void stopAudio() {
        // Stops the player before releasing it. Rows are redrawn afterwards, so the pause icon
        // goes back to play.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = null;
        mCurrentAudioStatus = AudioStatus.AUDIO_STATUS_IDLE;

        // always make sure ui is notified
        notifyDataSetChanged();
    }

    /**
     * Runs stopAudio first so no two players exist at once. It then loads the URL and prepares it
     * in the background; playback begins only in the prepared callback, which records the URL and
     * calls resumeAudio to start and mark PLAY. When the clip finishes, stopAudio resets
     * everything to IDLE. An IOException only logs, leaving an unprepared player and an IDLE
     * status.
     */
    private synchronized void initPlayer(final String audioUrl) {
        stopAudio();

        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(audioUrl);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The URL is recorded only now, so isAudioPlaying matches a row only once its
                    // sound has actually started.
                    mCurrentAudioUrl = audioUrl;
                    resumeAudio();
                }
            });
            // The prepared listener is attached before this call so its callback can't be missed;
            // the call returns at once.
            mPlayer.prepareAsync();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });
        } catch (IOException ex) {
            // Logs only the exception message under this class's tag.
            LogManager.e(TAG, ex.getMessage());
        }
    }
}
