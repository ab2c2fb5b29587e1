package com.bellavan.soe.network.requests;

import com.android.volley.VolleyError;

/*
    This class represents an error to deliver in case the response is not parsable
 */
public class ParsingError extends VolleyError {
    /**
     * The message may be null when the underlying exception had none.
     */
    public ParsingError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
