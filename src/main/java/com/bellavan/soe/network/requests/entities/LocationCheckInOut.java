/*
 * Outcome of a check-in or check-out call: a success flag plus the check text. isCheckIn and
 * isCheckOut compare that text case-insensitively with "in" and "out", so "IN" counts as a
 * check-in. A null or empty value makes both methods false.
 */
package com.bellavan.soe.network.requests.entities;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * This class represent a check in or check out.
 */
public class LocationCheckInOut implements Serializable{
    private boolean success;
    private String check;

    public boolean isSuccess() {
        return success;
    }

    public boolean isCheckIn(){
        return !TextUtils.isEmpty(check) && check.equalsIgnoreCase("in");
    }

    public boolean isCheckOut(){
        return !TextUtils.isEmpty(check) && check.equalsIgnoreCase("out");
    }
}
