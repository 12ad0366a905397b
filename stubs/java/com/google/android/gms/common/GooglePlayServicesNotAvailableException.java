package com.google.android.gms.common;

/**
 * Plain stand-in for the old Google Play services exception (not served) that
 * MapsInitializer.initialize declares.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
	private static final long serialVersionUID = 1L;
}
