package org.apache.a.l;

import java.io.IOException;

import org.apache.a.k_2;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in under the obfuscated name the app uses for HttpCore's EntityUtils.
 */
public final class d {
	private d() {
	}

	/** toString */
	public static String a(k_2 entity, String charset) throws IOException {
		return EntityUtils.toString(entity == null ? null : entity.entity(), charset);
	}
}
