package org.apache.a.f.d;

import java.util.Date;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's DateUtils.
 */
@SuppressWarnings("deprecation")
public final class r {
	private r() {
	}

	/** parseDate */
	public static Date a(String value, String[] patterns) throws q {
		try {
			return DateUtils.parseDate(value, patterns);
		} catch (DateParseException e) {
			throw new q(e.getMessage());
		}
	}
}
