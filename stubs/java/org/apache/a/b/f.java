package org.apache.a.b;

import org.apache.http.client.ClientProtocolException;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's ClientProtocolException.
 */
public class f extends ClientProtocolException {
	private static final long serialVersionUID = 1L;
}
