package com.google.android.gms.common;

/**
 * Plain stand-in for the old Google Play services ConnectionResult (not served); the app only
 * receives it.
 */
public class ConnectionResult {
}
