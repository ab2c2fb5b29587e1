/*
 * Stand-in for Google Play services' Api (the client needs the Google Play services app on a
 * device): names an API a client is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
