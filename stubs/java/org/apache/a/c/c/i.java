package org.apache.a.c.c;

import org.apache.http.conn.scheme.SchemeRegistry;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's SchemeRegistry; it holds the
 * real registry.
 */
@SuppressWarnings("deprecation")
public class i {
	public final SchemeRegistry registry = new SchemeRegistry();

	/** register */
	public void a(e scheme) {
		registry.register(scheme.scheme);
	}
}
