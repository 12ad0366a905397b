package org.apache.a.b.e;

import java.util.List;

import org.apache.a.x;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's URLEncodedUtils.
 */
public final class d {
	private d() {
	}

	/** format */
	public static String a(List<x> parameters, String charset) {
		return URLEncodedUtils.format(parameters, charset);
	}
}
