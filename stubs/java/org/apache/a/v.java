package org.apache.a;

import org.apache.http.HttpVersion;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpVersion; it hands out the
 * real constant.
 */
public final class v {
	public static final HttpVersion HTTP_1_1 = HttpVersion.HTTP_1_1;

	private v() {
	}
}
