package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Plain stand-in for the Flurry analytics agent (an analytics service, not rebuilt): the calls
 * the app makes record nothing.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	/** logEvent, under the obfuscated name one caller uses */
	public static void a(String eventId, Map<String, String> parameters) {
	}
}
