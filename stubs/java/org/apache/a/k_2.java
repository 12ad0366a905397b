package org.apache.a;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpEntity; it holds the real
 * entity of httpclient 4.5.
 */
public class k_2 {
	final HttpEntity entity;

	k_2(HttpEntity entity) {
		this.entity = entity;
	}

	public InputStream getContent() throws IOException {
		return entity.getContent();
	}

	/** The real entity, for the stand-ins that hand on to httpclient. */
	public HttpEntity entity() {
		return entity;
	}
}
