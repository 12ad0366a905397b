package vpadn;

import android.util.Log;

/**
 * Plain stand-in for the Vpon ad SDK's logger (an ad service, not rebuilt): it writes to the
 * Android log.
 */
public final class Logger {
	private Logger() {
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void exception(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
