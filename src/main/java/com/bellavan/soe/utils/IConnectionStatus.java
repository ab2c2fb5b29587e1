/*
 * Result callback for checkForConnection; both methods run on its background thread.
 */
package com.bellavan.soe.utils;

public interface IConnectionStatus {
    void onSuccess();
    void onError();
}
