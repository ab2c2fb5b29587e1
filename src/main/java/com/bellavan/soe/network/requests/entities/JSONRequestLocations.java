/*
 * Request body whose only added value is the session token, read once when it is constructed.
 */
package com.bellavan.soe.network.requests.entities;

import com.bellavan.soe.MyApplication;

public class JSONRequestLocations extends JSONRequestAuthenticated{

   public JSONRequestLocations(){
        super(MyApplication.getInstance().getSessionToken());
    }

}
