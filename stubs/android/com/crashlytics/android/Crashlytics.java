/*
 * Stand-in for the Crashlytics kit (crash reporting service, not served by the registries): a kit
 * that Fabric.with accepts and that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
