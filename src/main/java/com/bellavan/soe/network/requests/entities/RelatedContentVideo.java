/*
 * Holds one related video's data with getters only and no constructor or setters, so its values
 * can only come from a reflective parser that fills the private fields by name. Being
 * Serializable, it can travel in an Intent or Bundle.
 */
package com.bellavan.soe.network.requests.entities;

import java.io.Serializable;

public class RelatedContentVideo implements Serializable{
    private String id;
    private String title;
    private String description;
    private String thumb_small;
    private String thumb_big;
    private String vimeo_id;

    private String length;

    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getThumbSmall() {
        return thumb_small;
    }
    public String getThumbBig() {
        return thumb_big;
    }
    public String getVimeoId() {
        return vimeo_id;
    }
    public String getLength() {
        return length;
    }
}
