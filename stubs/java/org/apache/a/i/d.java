package org.apache.a.i;

import org.apache.http.params.HttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpParams: the real interface.
 */
@SuppressWarnings("deprecation")
public interface d extends HttpParams {
}
