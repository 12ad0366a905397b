package org.apache.a.b.b;

import org.apache.http.client.methods.HttpDelete;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpDelete: the real request.
 */
public class b extends HttpDelete implements j {
	public b(String uri) {
		super(uri);
	}

	/** addHeader */
	@Override
	public void a(String name, String value) {
		addHeader(name, value);
	}
}
