/*
 * Callbacks for clicks on related content, one for each media kind, each receiving the network
 * object of the clicked item.
 */
package com.bellavan.soe.views.locations.entities;

import com.bellavan.soe.network.requests.entities.RelatedContentAudio;
import com.bellavan.soe.network.requests.entities.RelatedContentImage;
import com.bellavan.soe.network.requests.entities.RelatedContentVideo;

public interface IRelatedContentOnClickListener {

	void onAudioClick(RelatedContentAudio audio);

	void onVideoClick(RelatedContentVideo video);

	void onImageClick(RelatedContentImage image);

}
