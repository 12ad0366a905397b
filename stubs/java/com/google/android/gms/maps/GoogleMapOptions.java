package com.google.android.gms.maps;

/**
 * Plain stand-in for the old Google Play services maps API (not served); MapView takes it and
 * reads nothing from it.
 */
public final class GoogleMapOptions {
}
