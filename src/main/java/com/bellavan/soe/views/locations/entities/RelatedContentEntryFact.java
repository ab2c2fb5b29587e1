/*
 * Holds one plain-text fact as a FACTS entry; unlike the other entry types it wraps no network
 * object.
 */
package com.bellavan.soe.views.locations.entities;

public class RelatedContentEntryFact extends RelatedContentEntry {

	private String fact;

	public RelatedContentEntryFact(String fact) {
		this.fact = fact;
	}

	@Override
	public RelatedContentType getRelatedContentType() {
		return RelatedContentType.FACTS;
	}

	public String getFact() {
		return fact;
	}
}
