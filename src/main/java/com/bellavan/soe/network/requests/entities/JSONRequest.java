/*
 * Base for outgoing request bodies. build serializes a subclass's fields with Gson and rewraps the
 * text as an org.json JSONObject; when that fails, it logs under the object's tag and returns
 * null, so callers must check for null.
 */
package com.bellavan.soe.network.requests.entities;

import com.google.gson.Gson;
import com.bellavan.soe.utils.LogManager;

import org.json.JSONObject;

public abstract class JSONRequest {
    protected String TAG;
    /**
     * Subclass constructors run after this one and may replace TAG with their own name.
     */
    public JSONRequest(){
        TAG = JSONRequest.class.getSimpleName();
    }

    public String getTAG() {
        return TAG;
    }

    public static JSONObject build(JSONRequest object){
        JSONObject parameters;

        try {
           /* serialize the request object to JSON */
            Gson gson = new Gson();
            parameters = new JSONObject(gson.toJson(object));

        }catch (Exception e){
            parameters = null;
            LogManager.d(object.getTAG(), e.getMessage());
        }
        return parameters;
    }

}
