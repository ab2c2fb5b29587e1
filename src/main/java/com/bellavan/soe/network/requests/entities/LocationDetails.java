/*
 * Envelope around one nested Location; getLocation returns null if none was filled.
 */
package com.bellavan.soe.network.requests.entities;

import java.io.Serializable;

public class LocationDetails implements Serializable{

    private Location location;

    public Location getLocation() {
        return location;
    }

}
