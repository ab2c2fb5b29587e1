/*
 * Plain holder filled by matching field names, one per element of the Partners list; index
 * defaults to 0 and the strings to null when their keys are absent.
 */
package com.bellavan.soe.network.requests.entities;

public class InfoPartner {
    private int index;
    private String title;
    private String logo;
    private String description;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() { return logo;}

    public String getDescription() {
        return description;
    }
}
