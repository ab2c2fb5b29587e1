/*
 * Serializable record of one audio item, with all of its values stored as strings. The getters use
 * camel-case names for thumb_small and thumb_big, while the setters keep the underscore names.
 * description has a getter but no setter, so only deserialization or reflection can fill it.
 */
package com.bellavan.soe.network.requests.entities;

import java.io.Serializable;

public class RelatedContentAudio implements Serializable{
    private String id;
    private String title;
    private String thumb_small;
    private String thumb_big;
    private String audio;
    private String description;


    /**
     * Kept as raw text; no unit, format or parsing is applied here.
     */
    private String length;

    public String getId() {
        return id;
    }
    public String getThumbSmall() {
        return thumb_small;
    }
    public String getThumbBig() {
        return thumb_big;
    }
    public String getTitle() {
        return title;
    }
    public String getAudio() {
        return audio;
    }
    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setThumb_small(String thumb_small) {
        this.thumb_small = thumb_small;
    }
    public void setThumb_big(String thumb_big) {
        this.thumb_big = thumb_big;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }public String getLength() {
        return length;
    }
    public void setLength(String length) {
        this.length = length;
    }
}
