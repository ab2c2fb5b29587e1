/*
 * Wraps a RelatedContentVideo as a FILMS entry, forwarding its fields including the Vimeo id.
 * getVideo returns the wrapped object, the type IRelatedContentOnClickListener.onVideoClick takes.
 */
package com.bellavan.soe.views.locations.entities;

import android.text.TextUtils;

import com.bellavan.soe.network.requests.entities.RelatedContentVideo;
import com.bellavan.soe.utils.GeneralUtils;

public class RelatedContentEntryFilm extends RelatedContentEntry {

	private RelatedContentVideo mFilm;

	public RelatedContentEntryFilm(RelatedContentVideo film) {
		mFilm = film;
	}

	@Override
	public RelatedContentType getRelatedContentType() {
		return RelatedContentType.FILMS;
	}

	public String getId() {
		return mFilm.getId();
	}

	public String getThumbSmall() {
		return mFilm.getThumbSmall();
	}

	public String getThumbBig() {
		return mFilm.getThumbBig();
	}

	public String getTitle() {
		return mFilm.getTitle();
	}

	public String getVimeoId() {
		return mFilm.getVimeoId();
	}

	public String getDescription() {
		return mFilm.getDescription();
	}

	/**
	 * Gives null when there is no film or its length is empty; otherwise the length is formatted
	 * with GeneralUtils.getTimeAsString.
	 */
	public String getLength() {
		if (mFilm != null && !TextUtils.isEmpty(mFilm.getLength())) {
			return GeneralUtils.getTimeAsString(mFilm.getLength());
		}
		return null;
	}

	public RelatedContentVideo getVideo() {
		return mFilm;
	}

}
