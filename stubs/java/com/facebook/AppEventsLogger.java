package com.facebook;

import android.content.Context;
import android.os.Bundle;

/**
 * Plain stand-in for the Facebook SDK 3.x app-event logger (analytics, not rebuilt): it records
 * nothing.
 */
public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
	}

	public void flush() {
	}
}
