package org.apache.a.i;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpConnectionParams.
 */
@SuppressWarnings("deprecation")
public final class c_2 {
	private c_2() {
	}

	/** setConnectionTimeout */
	public static void a(HttpParams params, int timeout) {
		HttpConnectionParams.setConnectionTimeout(params, timeout);
	}

	/** setSoTimeout */
	public static void c(HttpParams params, int timeout) {
		HttpConnectionParams.setSoTimeout(params, timeout);
	}
}
