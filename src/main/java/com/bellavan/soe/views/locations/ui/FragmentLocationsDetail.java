/*
 * Shows one location's details inside a parent locations fragment: name, an avatar built from its
 * initial, excerpt, description, thumbnail, a check-in toggle and a horizontal strip of related
 * films, audio, images or a fact. setUIComponents binds the basic fields and listeners from
 * mLocation, and loadData asks RequestManager for fuller details of that location.
 * onEventMainThread handles location-details events by storing the new Location and calling
 * setInfo, which shows only the content tabs that have data and picks one to open.
 * setRelatedContentEnabled is the single switch between tabs; it keeps mCurrentSelectedType as
 * shared state and feeds RelatedContentAdapter. Back navigation and video playback are handed to a
 * parent FragmentLocationsBase.
 */
package com.bellavan.soe.views.locations.ui;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bellavan.soe.BaseFragment;
import com.bellavan.soe.MyApplication;
import com.bellavan.soe.R;
import com.bellavan.soe.data.events.EventLocationDetails;
import com.bellavan.soe.data.events.GeneralEvent;
import com.bellavan.soe.network.RequestManager;
import com.bellavan.soe.network.requests.entities.Location;
import com.bellavan.soe.network.requests.entities.RelatedContentImage;
import com.bellavan.soe.network.requests.entities.RelatedContentVideo;
import com.bellavan.soe.utils.AppConstants;
import com.bellavan.soe.utils.FontUtils;
import com.bellavan.soe.utils.IntentCreator;
import com.bellavan.soe.views.locations.adapters.RelatedContentAdapter;
import com.bellavan.soe.views.locations.entities.RelatedContentEntry;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FragmentLocationsDetail extends BaseFragment {

    /**
     * Back arrow and its label; both route to exitDetail.
     */
    private View mBackIcon;
    private View mBackText;

    private ImageView mAvatar;

    private TextView mLocationPlace;

    private TextView mExcerpt;

    private TextView mDescription;

    private ImageView mLocationImage;

    /**
     * Four tab icons, each paired with an arrow below it; the selected icon and a VISIBLE arrow
     * mark the open tab.
     */
    private ImageView mRelatedFilms;
    private ImageView mRelatedFilmsArrow;
    private ImageView mRelatedAudio;
    private ImageView mRelatedAudioArrow;
    private ImageView mRelatedImages;
    private ImageView mRelatedImagesArrow;
    private ImageView mRelatedFacts;
    private ImageView mRelatedFactsArrow;

    /**
     * Row holding the four arrows; setInfo hides it entirely when the location has no related
     * content of any kind.
     */
    private View mRelatedContentArrows;

    /**
     * Null-checked before use in setUIComponents, so the layout may omit it.
     */
    private View mShadow;

    /**
     * Horizontal strip of related entries; its height is rewritten per tab by
     * setRelatedContentHeight, and zero height collapses it.
     */
    private RecyclerView mRelatedInfo;
    private RelatedContentAdapter mRelatedInfoAdapter;

    private View mShare;

    private ScrollView mScrollView;

    private TextView mCheckInOutAction;

    /**
     * Location on display; null until extractArguments or reload supplies one, and replaced as a
     * whole by each location-details event.
     */
    private Location mLocation;

    /**
     * Tab currently open, UNKNOWN meaning none; setRelatedContentEnabled compares against it and
     * ignores a request for the tab already open.
     */
    private RelatedContentEntry.RelatedContentType mCurrentSelectedType = RelatedContentEntry.RelatedContentType.UNKNOWN;

    public FragmentLocationsDetail() {
        // TAG is passed with every RequestManager call made here.
        TAG = FragmentLocationsDetail.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and looks up views; no data is bound until setUIComponents runs.
        View view = inflater.inflate(R.layout.fragment_locations_detail, container, false);

        mAvatar = (ImageView)view.findViewById(R.id.iv_avatar);

        mLocationPlace = (TextView)view.findViewById(R.id.tv_location);

        mExcerpt = (TextView)view.findViewById(R.id.tv_excerpt);

        mDescription = (TextView)view.findViewById(R.id.tv_description);

        mLocationImage = (ImageView)view.findViewById(R.id.iv_location_image);

        mRelatedFilms = (ImageView)view.findViewById(R.id.iv_feature_films);
        mRelatedFilmsArrow = (ImageView)view.findViewById(R.id.iv_feature_films_arrow);
        mRelatedAudio = (ImageView)view.findViewById(R.id.iv_feature_audio);
        mRelatedAudioArrow = (ImageView)view.findViewById(R.id.iv_feature_audio_arrow);
        mRelatedImages = (ImageView)view.findViewById(R.id.iv_feature_images);
        mRelatedImagesArrow = (ImageView)view.findViewById(R.id.iv_feature_images_arrow);
        mRelatedFacts = (ImageView)view.findViewById(R.id.iv_feature_facts);
        mRelatedFactsArrow = (ImageView)view.findViewById(R.id.iv_feature_facts_arrow);

        mBackIcon = view.findViewById(R.id.iv_back);
        mBackText = view.findViewById(R.id.tv_back);

        mShadow = view.findViewById(R.id.iv_shadow);

        mRelatedInfo = (RecyclerView)view.findViewById(R.id.rv_related);

        mScrollView = (ScrollView)view.findViewById(R.id.sv_details);

        mRelatedContentArrows = view.findViewById(R.id.ll_feature_types_arrow);

        mShare = view.findViewById(R.id.iv_share);

        mCheckInOutAction = (TextView)view.findViewById(R.id.tv_checkin);

        return view;
    }

    /**
     * Takes no arguments; the location arrives later through the EXTRA_DETAIL bundle entry or
     * through reload.
     */
    public static FragmentLocationsDetail newInstance() {
        return new FragmentLocationsDetail();
    }

    @Override
    protected void extractArguments(Bundle savedInstance) {
        // If the bundle lacks the key this yields null, and setUIComponents and loadData then do
        // nothing.
        mLocation = (Location)savedInstance.getSerializable(AppConstants.EXTRA_DETAIL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes under the same key extractArguments reads, so the location can be recovered from
        // a saved bundle.
        outState.putSerializable(AppConstants.EXTRA_DETAIL, mLocation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setUIComponents() {
        // With no location nothing is bound and no listeners are set.
        if(mLocation != null) {
            // Reset to UNKNOWN so the tab setInfo later chooses differs from the current one and
            // really reloads the adapter; without this, a reload that picks the same tab as before
            // would keep showing the previous location's entries.
            mCurrentSelectedType = RelatedContentEntry.RelatedContentType.UNKNOWN;
            mRelatedFilms.setSelected(false);
            mRelatedFilms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelatedContentEnabled(RelatedContentEntry.RelatedContentType.FILMS);
                }
            });
            mRelatedAudio.setSelected(false);
            mRelatedAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelatedContentEnabled(RelatedContentEntry.RelatedContentType.AUDIO);
                }
            });
            mRelatedImages.setSelected(false);
            mRelatedImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelatedContentEnabled(RelatedContentEntry.RelatedContentType.IMAGES);
                }
            });
            mRelatedFacts.setSelected(false);
            mRelatedFacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRelatedContentEnabled(RelatedContentEntry.RelatedContentType.FACTS);
                }
            });
            // Until setInfo knows which content exists, the arrow row stays in place with every
            // arrow INVISIBLE and the strip collapsed to zero height.
            mRelatedContentArrows.setVisibility(View.VISIBLE);
            mRelatedFilmsArrow.setVisibility(View.INVISIBLE);
            mRelatedAudioArrow.setVisibility(View.INVISIBLE);
            mRelatedImagesArrow.setVisibility(View.INVISIBLE);
            mRelatedFactsArrow.setVisibility(View.INVISIBLE);
            setRelatedContentHeight(R.dimen.zero_dimension);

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

            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentCreator.getShareIntent(getActivity()));
                }
            });

            // Top-to-bottom gradient between the two ARGB colours, with square corners, used as
            // the shadow's background.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xaac2c2c2,0x00000000});
            gd.setCornerRadius(0f);

            if (mShadow != null) {
                mShadow.setBackgroundDrawable(gd);
            }

            // Null or empty initials fall back to an empty string so the avatar generator always
            // gets a non-null value.
            String avatarText = "";
            if(!TextUtils.isEmpty(mLocation.getInitial())) {
                avatarText = mLocation.getInitial();
            }

            TextDrawable avatar = FontUtils.generageTextAvatar(getActivity(), avatarText);

            mAvatar.setImageDrawable(avatar);

            String location = "";
            if(!TextUtils.isEmpty(mLocation.getName())) {
                location = mLocation.getName();
            }
            mLocationPlace.setText(location);

            if(!TextUtils.isEmpty(mLocation.getExcerpt())) {
                mExcerpt.setText(mLocation.getExcerpt());
                mExcerpt.setVisibility(View.VISIBLE);
            } else {
                mExcerpt.setText("");
                mExcerpt.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mLocation.getDescription())) {
                mDescription.setText(mLocation.getDescription());
                mDescription.setVisibility(View.VISIBLE);
            } else {
                mDescription.setText("");
                mDescription.setVisibility(View.GONE);
            }

            String imgUrl = "";
            if(!TextUtils.isEmpty(mLocation.getThumbnail())) {
                imgUrl = mLocation.getThumbnail();
            }

            // A missing thumbnail becomes an empty string, which fails the WEB_URL match, so both
            // missing and non-URL thumbnails load the bundled bg drawable instead; fit() makes
            // Picasso wait for the view's size before loading.
            if(Patterns.WEB_URL.matcher(imgUrl).matches()) {
                Picasso
                        .with(getActivity())
                        .load(imgUrl)
                        .placeholder(R.drawable.ic_holder_loading)
                        .error(R.drawable.ic_holder_failed)
                        .fit()
                        .centerCrop()
                        .into(mLocationImage);
            } else {
                Picasso
                        .with(getActivity())
                        .load(R.drawable.bg)
                        .placeholder(R.drawable.ic_holder_loading)
                        .error(R.drawable.ic_holder_failed)
                        .fit()
                        .centerCrop()
                        .into(mLocationImage);
            }


            // Guests never see the check-in button; for others the label reflects the current
            // state, for example a checked-in location shows the check-out text.
            if(!MyApplication.getInstance().isGuestAccess()) {

                mCheckInOutAction.setText(mLocation.isCheckedIn() ? R.string.location_detail_checkout : R.string.location_detail_checkin);

                mCheckInOutAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The button stays disabled until a check-in/out event re-enables it in
                        // onEventMainThread, so repeated taps cannot send several toggles at once.
                        v.setEnabled(false);
                        RequestManager.getInstance().triggerCheckInOutAction(mLocation.getId(), TAG);
                    }
                });
                mCheckInOutAction.setVisibility(View.VISIBLE);

            } else {
                mCheckInOutAction.setVisibility(View.GONE);
            }

            // Horizontal, not reversed; a new adapter is built on every call, so reload starts
            // from an empty strip until a tab is chosen.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            mRelatedInfo.setLayoutManager(layoutManager);

            mRelatedInfoAdapter = new RelatedContentAdapter(FragmentLocationsDetail.this);

            mRelatedInfo.setAdapter(mRelatedInfoAdapter);
        }
    }

    @Override
    protected void loadData() {
        // Requests fuller details of the same location by id; without a location no request is
        // made.
        if(mLocation != null) {
            RequestManager.getInstance().getLocationDetails(mLocation.getId(), TAG);
        }
    }

    @Override
    public void onEventMainThread(GeneralEvent event) {
        if(event.getEventType() == GeneralEvent.Event.EVENT_LOCATION_DETAILS) {
            // The event's Location replaces the current one outright, including check-in state,
            // before setInfo redraws from it.
            mLocation = ((EventLocationDetails) event).getLocation();
            setInfo();
        } else if(event.getEventType() == GeneralEvent.Event.EVENT_LOCATION_CHECK_IN_OUT) {
            // Re-enabled whether the request succeeded or failed.
            mCheckInOutAction.setEnabled(true);

            if(event.wasSuccessful()) {
                // The local flag flips only on success, and the label is then recomputed from it.
                mLocation.toggleCheckIn();
                mCheckInOutAction.setText(mLocation.isCheckedIn() ? R.string.location_detail_checkout : R.string.location_detail_checkin);
            } else {
                // On failure the state was not toggled, so a location still checked in means the
                // failed action was a check-out, and the matching error text is shown.
                Toast.makeText(getActivity(), getString(mLocation.isCheckedIn() ? R.string.error_check_out : R.string.error_check_in), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setInfo() {

        // Defaults to the tab already open, so with no content found, or a null location, the
        // selection is left as it is.
        RelatedContentEntry.RelatedContentType newType = mCurrentSelectedType;

        if(mLocation != null) {

            mCheckInOutAction.setText(mLocation.isCheckedIn() ? R.string.location_detail_checkout : R.string.location_detail_checkin);

            // Checks run facts, images, audio, films, and each match overwrites newType, so the
            // last wins: a location with facts and images but no audio or videos opens IMAGES, and
            // any location with videos opens FILMS.
            boolean hasFacts = !TextUtils.isEmpty(mLocation.getFact());
            mRelatedFacts.setEnabled(hasFacts);
            mRelatedFacts.setVisibility(hasFacts ? View.VISIBLE : View.GONE);
            mRelatedFactsArrow.setVisibility(hasFacts ? View.VISIBLE : View.GONE);
            if(hasFacts) {
                newType = RelatedContentEntry.RelatedContentType.FACTS;
            }

            boolean hasImages = mLocation.getImages() != null && !mLocation.getImages().isEmpty();
            mRelatedImages.setEnabled(hasImages);
            mRelatedImages.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            mRelatedImagesArrow.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            if(hasImages) {
                newType = RelatedContentEntry.RelatedContentType.IMAGES;
            }

            boolean hasAudios = mLocation.getAudios() != null && !mLocation.getAudios().isEmpty();
            mRelatedAudio.setEnabled(hasAudios);
            mRelatedAudio.setVisibility(hasAudios ? View.VISIBLE : View.GONE);
            mRelatedAudioArrow.setVisibility(hasAudios ? View.VISIBLE : View.GONE);
            if(hasAudios) {
                newType = RelatedContentEntry.RelatedContentType.AUDIO;
            }

            boolean hasVideos = mLocation.getVideos() != null && !mLocation.getVideos().isEmpty();
            mRelatedFilms.setEnabled(hasVideos);
            mRelatedFilms.setVisibility(hasVideos ? View.VISIBLE : View.GONE);
            mRelatedFilmsArrow.setVisibility(hasVideos ? View.VISIBLE : View.GONE);
            if(hasVideos) {
                newType = RelatedContentEntry.RelatedContentType.FILMS;
            }

            // The arrow row is shown if at least one of the four kinds of content exists.
            mRelatedContentArrows.setVisibility(hasVideos || hasImages || hasAudios || hasFacts ? View.VISIBLE : View.GONE);

        }

        // When mLocation is null newType equals mCurrentSelectedType, so this call changes
        // nothing.
        setRelatedContentEnabled(newType);

        // Returns the scroll to the top so new details are shown from their start.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Does nothing if the tab is already open; otherwise records the new tab, sets every tab's
     * selected state and arrow, loads the chosen entries into the adapter and resizes the strip.
     */
    private void setRelatedContentEnabled(RelatedContentEntry.RelatedContentType contentType) {

        if(mCurrentSelectedType != contentType) {

            mCurrentSelectedType = contentType;

            // Exactly one helper gets true per case, and that one loads the adapter; FACTS reuses
            // the films height dimension, and UNKNOWN deselects all and collapses the strip.
            switch (contentType) {
                case FILMS:
                    setRelatedContentFilms(true);
                    setRelatedContentAudio(false);
                    setRelatedContentImages(false);
                    setRelatedContentFacts(false);

                    setRelatedContentHeight(R.dimen.detail_related_content_holder_height_films);
                    break;
                case AUDIO:
                    setRelatedContentFilms(false);
                    setRelatedContentAudio(true);
                    setRelatedContentImages(false);
                    setRelatedContentFacts(false);

                    setRelatedContentHeight(R.dimen.detail_related_content_holder_height_audio);
                    break;
                case IMAGES:
                    setRelatedContentFilms(false);
                    setRelatedContentAudio(false);
                    setRelatedContentImages(true);
                    setRelatedContentFacts(false);

                    setRelatedContentHeight(R.dimen.detail_related_content_holder_height_images);
                    break;
                case FACTS:
                    setRelatedContentFilms(false);
                    setRelatedContentAudio(false);
                    setRelatedContentImages(false);
                    setRelatedContentFacts(true);

                    setRelatedContentHeight(R.dimen.detail_related_content_holder_height_films);
                    break;
                case UNKNOWN:
                    setRelatedContentFilms(false);
                    setRelatedContentAudio(false);
                    setRelatedContentImages(false);
                    setRelatedContentFacts(false);

                    setRelatedContentHeight(R.dimen.zero_dimension);
                    break;
            }
        }
    }

    /**
     * Arrow has three states: VISIBLE when this tab is open, INVISIBLE (still taking space) when
     * it has content but is closed, GONE when it has none.
     */
    private void setRelatedContentFilms(boolean enable) {
        mRelatedFilms.setSelected(enable);

        boolean hasVideos = mLocation.getVideos() != null && !mLocation.getVideos().isEmpty();

        mRelatedFilmsArrow.setVisibility(enable ? View.VISIBLE : hasVideos ? View.INVISIBLE : View.GONE);

        if(enable) {
            // Only the enabled tab pushes its entries to the adapter, so closing a tab never
            // clears the list by itself.
            mRelatedInfoAdapter.setFilmEntries(mLocation.getVideos());
            mRelatedInfo.setEnabled(true);
        }
    }

    private void setRelatedContentAudio(boolean enable) {
        mRelatedAudio.setSelected(enable);

        boolean hasAudio = mLocation.getAudios() != null && !mLocation.getAudios().isEmpty();

        // Same three-state arrow rule as for films, based on whether the audio list is non-empty.
        mRelatedAudioArrow.setVisibility(enable ? View.VISIBLE : hasAudio ? View.INVISIBLE : View.GONE);

        if(enable) {
            mRelatedInfoAdapter.setAudioEntries(mLocation.getAudios());
            mRelatedInfo.setEnabled(true);
        }
    }

    private void setRelatedContentImages(boolean enable) {
        mRelatedImages.setSelected(enable);

        boolean hasImages = mLocation.getImages() != null && !mLocation.getImages().isEmpty();

        // Same three-state arrow rule, based on whether the image list is non-empty.
        mRelatedImagesArrow.setVisibility(enable ? View.VISIBLE : hasImages ? View.INVISIBLE : View.GONE);

        if(enable) {
            mRelatedInfoAdapter.setImageEntries(mLocation.getImages());
            mRelatedInfo.setEnabled(true);
        }
    }

    private void setRelatedContentFacts(boolean enable) {
        mRelatedFacts.setSelected(enable);

        // Facts are a single string, so presence is judged by TextUtils.isEmpty rather than by a
        // list size.
        boolean hasFacts = !TextUtils.isEmpty(mLocation.getFact());

        mRelatedFactsArrow.setVisibility(enable ? View.VISIBLE : hasFacts ? View.INVISIBLE : View.GONE);

        if(enable) {
            mRelatedInfoAdapter.setFactEntry(mLocation.getFact());
            // Unlike the other three tabs, the fact tab leaves the strip disabled after loading
            // its entry.
            mRelatedInfo.setEnabled(false);
        }
    }

    private void setRelatedContentHeight(int dimen) {
        ViewGroup.LayoutParams relatedContentParameters = mRelatedInfo.getLayoutParams();
        // Converts the dimension resource to whole pixels and writes it back through
        // setLayoutParams, which makes the view lay itself out again at the new height.
        relatedContentParameters.height = getResources().getDimensionPixelSize(dimen);
        mRelatedInfo.setLayoutParams(relatedContentParameters);
    }

    private void exitDetail() {
        // Back handling is delegated to the parent; if this fragment is not nested in a
        // FragmentLocationsBase the tap does nothing.
        if(getParentFragment() != null && getParentFragment() instanceof FragmentLocationsBase) {
            ((FragmentLocationsBase)getParentFragment()).onBackPressed();
        }
    }

    /**
     * Swaps in a new location, rebinds the UI (resetting the tab to UNKNOWN) and requests its
     * details again.
     */
    public void reload(Location location) {
        mLocation = location;
        setUIComponents();
        loadData();
    }

    public void openMultimedia(RelatedContentVideo video) {
        // Hands the parent the location's whole video list together with the chosen video; does
        // nothing outside a FragmentLocationsBase.
        if(getParentFragment() != null && getParentFragment() instanceof FragmentLocationsBase) {
            ((FragmentLocationsBase)getParentFragment()).setMultimediaVideosFragment(mLocation.getVideos(), video);
        }
    }

    public void enlargeImage(RelatedContentImage image) {

        // Opens the image in a full-screen light-themed dialog with its title bar removed.
        Dialog zoomDialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.zoom_dialog, null,false);

        ImageView zoomImage = (ImageView)layout.findViewById(R.id.iv_image);

        // Enables pinch-to-zoom on the image view
        new PhotoViewAttacher(zoomImage);

        String imgUrl = "";
        // A null or empty image address becomes an empty string and fails the URL check below.
        if(!TextUtils.isEmpty(image.getImg())) {
            imgUrl =  image.getImg();
        }

        // Unlike the thumbnail, no placeholder or error image is set, so a failed load leaves the
        // view blank; non-URL addresses fall back to the bg drawable.
        if(Patterns.WEB_URL.matcher(imgUrl).matches()) {
            Picasso
                    .with(getActivity())
                    .load(imgUrl)
                    .fit()
                    .centerCrop()
                    .into(zoomImage);
        } else {
            Picasso
                    .with(getActivity())
                    .load(R.drawable.bg)
                    .fit()
                    .centerCrop()
                    .into(zoomImage);
        }

        // The layout is attached only after the image load is queued, and then shown.
        zoomDialog.setContentView(layout);


        zoomDialog.show();
    }
}
