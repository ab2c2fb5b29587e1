/*
 * Wraps a RelatedContentImage as an IMAGES entry, forwarding its id, title, description and image
 * string. getImage returns the wrapped object, the type
 * IRelatedContentOnClickListener.onImageClick takes.
 */
package com.bellavan.soe.views.locations.entities;

import com.bellavan.soe.network.requests.entities.RelatedContentImage;

public class RelatedContentEntryImage extends RelatedContentEntry {

	private RelatedContentImage mImage;

	public RelatedContentEntryImage(RelatedContentImage image) {
		mImage = image;
	}

	@Override
	public RelatedContentType getRelatedContentType() {
		return RelatedContentType.IMAGES;
	}

	public String getId() {
		return mImage.getId();
	}

	public String getTitle() {
		return mImage.getTitle();
	}

	public String getDescription() {
		return mImage.getDescription();
	}

	public String getImg() {
		return mImage.getImg();
	}

	public RelatedContentImage getImage() {
		return mImage;
	}
}
