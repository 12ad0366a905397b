package org.apache.a.b.b;

import org.apache.http.client.methods.HttpGet;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpGet: the real request.
 */
public class d extends HttpGet implements j {
	public d(String uri) {
		super(uri);
	}

	/** addHeader */
	@Override
	public void a(String name, String value) {
		addHeader(name, value);
	}
}
