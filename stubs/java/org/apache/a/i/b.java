package org.apache.a.i;

import org.apache.http.params.BasicHttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's BasicHttpParams: the real one.
 */
@SuppressWarnings("deprecation")
public class b extends BasicHttpParams implements d {
	private static final long serialVersionUID = 1L;
}
