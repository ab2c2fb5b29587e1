/*
 * Base for related-content list entries; each subclass reports its kind through
 * getRelatedContentType.
 */
package com.bellavan.soe.views.locations.entities;

public abstract class RelatedContentEntry {

	public abstract RelatedContentType getRelatedContentType();

	public enum RelatedContentType {

		FILMS, AUDIO, IMAGES, FACTS, UNKNOWN

	}

}
