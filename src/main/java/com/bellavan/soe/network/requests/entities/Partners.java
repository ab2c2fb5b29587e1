/*
 * Envelope around the partners list of InfoPartner entries; the list is null when absent.
 */
package com.bellavan.soe.network.requests.entities;

import java.util.List;

public class Partners {
    private List<InfoPartner> partners;

    public List<InfoPartner> getPartners() {
        return partners;
    }

}
