/*
 * Gson reads the JSON key main_text into mainText; it is null when the key is absent.
 */
package com.bellavan.soe.network.requests.entities;

import com.google.gson.annotations.SerializedName;

public class InfoAbout {
    @SerializedName("main_text")
    private String mainText;

    public String getMainText() {
        return mainText;
    }
}
