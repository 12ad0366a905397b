package org.apache.a.c.a;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's ConnManagerParams.
 */
@SuppressWarnings("deprecation")
public final class a_2 {
	private a_2() {
	}

	/** setTimeout */
	public static void a(HttpParams params, long timeout) {
		ConnManagerParams.setTimeout(params, timeout);
	}

	/** setMaxTotalConnections */
	public static void a(HttpParams params, int maxTotalConnections) {
		ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections);
	}
}
