package vpadn;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Plain stand-in for the Vpon ad SDK's request helper (an ad service, not rebuilt): the client
 * is used as it comes, so the hooks do nothing.
 */
@SuppressWarnings("deprecation")
public final class HttpRequestHelper {
	private HttpRequestHelper() {
	}

	public static void configure(DefaultHttpClient client) {
	}

	public static void beforeRequest(String url, DefaultHttpClient client) {
	}

	public static void afterRequest(String url, DefaultHttpClient client) {
	}
}
