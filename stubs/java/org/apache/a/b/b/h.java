package org.apache.a.b.b;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpPost: the real request.
 */
public class h extends HttpPost implements j {
	public h(String uri) {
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
