/*
 * Wraps a RelatedContentAudio as an AUDIO entry, forwarding each of its fields and returning null
 * for all of them when no audio was given. getAudioEntry hands back the wrapped object itself, the
 * type IRelatedContentOnClickListener.onAudioClick takes.
 */
package com.bellavan.soe.views.locations.entities;

import android.text.TextUtils;

import com.bellavan.soe.network.requests.entities.RelatedContentAudio;
import com.bellavan.soe.utils.GeneralUtils;

public class RelatedContentEntryAudio extends RelatedContentEntry {

	private RelatedContentAudio mAudio;

	public RelatedContentEntryAudio(RelatedContentAudio audio) {
		mAudio = audio;
	}

	@Override
	public RelatedContentType getRelatedContentType() {
		return RelatedContentType.AUDIO;
	}

	public String getId() {
		return mAudio != null ? mAudio.getId() : null;
	}

	public String getThumbSmall() {
		return mAudio != null ? mAudio.getThumbSmall() : null;
	}

	public String getThumbBig() {
		return mAudio != null ? mAudio.getThumbBig() : null;
	}

	public String getTitle() {
		return mAudio != null ? mAudio.getTitle() : null;
	}

	public String getDescription() {
		return mAudio != null ? mAudio.getDescription() : null;
	}

	public String getAudio() {
		return mAudio != null ? mAudio.getAudio() : null;
	}

	public RelatedContentAudio getAudioEntry() {
		return mAudio;
	}

	/**
	 * Returns null for a missing audio or an empty length; otherwise the raw length is passed
	 * through GeneralUtils.getTimeAsString for display.
	 */
	public String getLength() {
		if (mAudio != null && !TextUtils.isEmpty(mAudio.getLength())) {
			return GeneralUtils.getTimeAsString(mAudio.getLength());
		}
		return null;
	}
}
