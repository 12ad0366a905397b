package org.apache.a.b.b;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpPut: the real request.
 */
public class i extends HttpPut implements j {
	public i(String uri) {
		super(uri);
	}

	/** addHeader */
	@Override
	public void a(String name, String value) {
		addHeader(name, value);
	}

	/** setEntity */
	public void a(HttpEntity entity) {
		setEntity(entity);
	}
}
