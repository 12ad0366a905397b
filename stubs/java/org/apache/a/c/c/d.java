package org.apache.a.c.c;

import org.apache.http.conn.scheme.PlainSocketFactory;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's PlainSocketFactory.
 */
@SuppressWarnings("deprecation")
public final class d {
	private d() {
	}

	/** getSocketFactory */
	public static PlainSocketFactory b() {
		return PlainSocketFactory.getSocketFactory();
	}
}
