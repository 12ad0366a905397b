package org.apache.a.b.b;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpUriRequest; the requests
 * below are the real httpclient 4.5 ones.
 */
public interface j extends HttpUriRequest {
	/** addHeader */
	void a(String name, String value);
}
