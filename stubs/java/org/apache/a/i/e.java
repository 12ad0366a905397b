package org.apache.a.i;

import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpProtocolParams.
 */
@SuppressWarnings("deprecation")
public final class e {
	private e() {
	}

	/** setUserAgent */
	public static void b(HttpParams params, String userAgent) {
		HttpProtocolParams.setUserAgent(params, userAgent);
	}
}
