package org.apache.a.c.c;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeSocketFactory;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's Scheme; it holds the real one.
 */
@SuppressWarnings("deprecation")
public class e {
	final Scheme scheme;

	public e(String name, SchemeSocketFactory factory, int port) {
		scheme = new Scheme(name, port, factory);
	}
}
