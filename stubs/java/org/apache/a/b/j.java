package org.apache.a.b;

import java.io.IOException;

import org.apache.a.s;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's HttpClient interface: execute.
 */
public interface j {
	/** execute */
	s a(org.apache.a.b.b.j request) throws IOException;
}
