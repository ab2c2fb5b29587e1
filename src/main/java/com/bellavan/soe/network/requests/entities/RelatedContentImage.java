/*
 * Read-only image entry, filled by field name from JSON. Being Serializable, it can be put whole
 * into a Bundle or Intent extra.
 */
package com.bellavan.soe.network.requests.entities;

import java.io.Serializable;

/**
 * Field names are the JSON keys.
 */
public class RelatedContentImage implements Serializable{
    private String id;
    private String title;
    private String description;
    /**
     * Returned exactly as received.
     */
    private String img;

    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getImg() {
        return img;
    }
}
