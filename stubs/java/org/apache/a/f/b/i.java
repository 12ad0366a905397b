package org.apache.a.f.b;

import java.io.IOException;

import org.apache.a.b.j;
import org.apache.a.s;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's DefaultHttpClient: the real
 * client of httpclient 4.5, so it also stands where the app expects a real HttpClient.
 */
@SuppressWarnings("deprecation")
public class i extends DefaultHttpClient implements j {
	public i() {
		super();
	}

	public i(org.apache.a.f.c.a.h connectionManager, HttpParams params) {
		super(connectionManager, params);
	}

	/** execute */
	@Override
	public s a(org.apache.a.b.b.j request) throws IOException {
		return new s(execute(request));
	}
}
