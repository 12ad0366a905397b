package vpadn;

import org.json.JSONObject;

/**
 * Plain stand-in for the Vpon ad SDK's callback to the web page (an ad service, not rebuilt).
 */
public interface ResultCallback {
	void success(JSONObject result);

	void error(JSONObject result);

	void complete();
}
