package org.apache.a;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpResponse; it holds the
 * real response of httpclient 4.5.
 */
public class s {
	private final HttpResponse response;

	public s(HttpResponse response) {
		this.response = response;
	}

	/** getStatusLine */
	public StatusLine a() {
		return response.getStatusLine();
	}

	/** getEntity */
	public k_2 b() {
		HttpEntity entity = response.getEntity();
		return entity == null ? null : new k_2(entity);
	}
}
