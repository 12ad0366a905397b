package vpadn;

import org.apache.http.HttpResponse;

/**
 * Plain stand-in for the Vpon ad SDK's response bookkeeping (an ad service, not rebuilt): it
 * records nothing.
 */
public final class ResponseStore {
	private static final ResponseStore INSTANCE = new ResponseStore();

	public static ResponseStore instance() {
		return INSTANCE;
	}

	public void handleSuccess(HttpResponse response, boolean fromCache) {
	}

	public void handleFailure(HttpResponse response, boolean fromCache) {
	}
}
