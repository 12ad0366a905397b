package vpadn;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Vpon ad SDK's shared values (an ad service, not rebuilt): an empty store
 * unless something puts a value in.
 */
public final class StaticStorage {
	private static final StaticStorage INSTANCE = new StaticStorage();

	private final Map<String, Object> values = new HashMap<String, Object>();

	public static StaticStorage instance() {
		return INSTANCE;
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}
}
