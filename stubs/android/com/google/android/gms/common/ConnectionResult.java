/*
 * Stand-in for Google Play services' ConnectionResult (the client needs the Google Play services
 * app on a device): the stand-in client always connects, so no failure is ever reported.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
