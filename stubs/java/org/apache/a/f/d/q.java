package org.apache.a.f.d;

import org.apache.http.impl.cookie.DateParseException;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's DateParseException; it is the
 * real exception, so code that declares the real one may throw this.
 */
@SuppressWarnings("deprecation")
public class q extends DateParseException {
	private static final long serialVersionUID = 1L;

	public q(String message) {
		super(message);
	}
}
