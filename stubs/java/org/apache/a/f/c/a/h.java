package org.apache.a.f.c.a;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's ThreadSafeClientConnManager:
 * the real one.
 */
@SuppressWarnings("deprecation")
public class h extends ThreadSafeClientConnManager {
	public h(HttpParams params, org.apache.a.c.c.i registry) {
		super(params, registry.registry);
	}
}
