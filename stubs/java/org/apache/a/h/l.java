package org.apache.a.h;

import org.apache.a.x;
import org.apache.http.message.BasicNameValuePair;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's BasicNameValuePair: the real
 * pair.
 */
public class l extends BasicNameValuePair implements x {
	private static final long serialVersionUID = 1L;

	public l(String name, String value) {
		super(name, value);
	}
}
