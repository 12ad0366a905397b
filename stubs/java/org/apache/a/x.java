package org.apache.a;

import org.apache.http.NameValuePair;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's NameValuePair: the real
 * interface of httpcore 4.4.
 */
public interface x extends NameValuePair {
}
