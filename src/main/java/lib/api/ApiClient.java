/*
 * Static gateway for the HTTP API: get, post, put and delete all go through request, and the three
 * postMultipart overloads go through matching requestMultipart overloads. Each builds the URL by
 * appending the path to getBaseUrl, adds the shared parameters from buildParams, and hands off to
 * the HttpClient singleton, returning the response body as a string. Any exception from execution
 * is printed and replaced with ApiException, which must be unchecked because none of these methods
 * declare it.
 */
package lib.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

import lib.api.session.AuthManager;
import lib.util.AppActions;
import lib.util.http.HttpClient;

import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;

public class ApiClient {
	// Adds the common parameters sent with every request.
	private static Bundle buildParams(Context context, Bundle params, boolean authenticated, String version) {
		if (params == null)
			params = new Bundle();

		addApiKey(params);
		// A null version, from missing extras or no "Version" entry, falls back to "2".
		if (version != null)
			addVersion(params, version);
		else
			addVersion(params, "2");
		addLanguage(params);
		addUdid(context, params);
		addSessionId(context, params, authenticated);

		return params;
	}
	
	public static final String getBaseUrl() {
		// The api.base.url system property redirects every request. The path is appended directly
		// with no separator added, so "images" becomes the base followed by "images".
		return System.getProperty("api.base.url", "https://api.service.example/");
	}

	public static final String get(Context context, String path, Bundle params, Bundle extras, boolean authenticated) {
		return request(context, "GET", path, params, extras, authenticated);
	}

	private static String request(Context context, String method, String path, Bundle params, Bundle extras, boolean authenticated) {
		String url = getBaseUrl() + path;
		
		// extras serve twice: their "Version" entry selects the v parameter, and the whole bundle
		// is also passed on to HttpClient.
		if (extras != null)
			params = buildParams(context, params, authenticated, extras.getString("Version"));
		else
			params = buildParams(context, params, authenticated, null);

		try {
			return HttpClient.getInstance().execute(method, url, params, extras);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only when execute threw, so callers get ApiException rather than a null body.
		throw new ApiException();
	}

	private static String requestMultipart(Context context, String method, String path, MultipartEntity entity) {
		String url = getBaseUrl() + path;
		// This overload never attaches a session id.
		Bundle params = buildParams(context, null, false, null);
		try {
			return HttpClient.getInstance().execute(method, url, entity, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new ApiException();
	}

	private static String requestMultipart(Context context, String method, String path, MultipartEntity entity, boolean authenticated) {
		String url = getBaseUrl() + path;
		Bundle params = buildParams(context, null, authenticated, null);
		try {
			return HttpClient.getInstance().execute(method, url, entity, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new ApiException();
	}

	private static String requestMultipart(Context context, String method, String path, FileEntity entity, boolean authenticated) {
		String url = getBaseUrl() + path;
		Bundle params = buildParams(context, null, authenticated, null);
		try {
			return HttpClient.getInstance().execute(method, url, entity, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new ApiException();
	}
	
	public static final String postMultipart(Context context, String path, MultipartEntity entity) {
		return requestMultipart(context, "POST", path, entity);
	}
	
	public static final String postMultipart(Context context, String path, MultipartEntity entity, boolean authenticated) {
		return requestMultipart(context, "POST", path, entity, authenticated);
	}

	public static final String postMultipart(Context context, String path, FileEntity entity, boolean authenticated) {
		return requestMultipart(context, "POST", path, entity, authenticated);
	}

	private static void addUdid(Context context, Bundle params) {
		// udid is left out when AppActions returns no device id.
		String udid = AppActions.getDeviceId(context);
		if (udid != null)
			params.putString("udid", udid);
	}

	private static void addSessionId(Context context, Bundle params, boolean authenticated) {
		// A missing or invalid session sends the request without sId instead of failing.
		if (authenticated && AuthManager.getInstance().isSessionValid(context))
			params.putString("sId", AuthManager.getInstance().getSessionId(context));
	}

	private static void addApiKey(Bundle params) {
		params.putString("apiKey", "YOUR_API_KEY");
	}

	private static void addVersion(Bundle params, String version) {
		params.putString("v", version);
	}

	public static final String post(Context context, String path, Bundle params, Bundle extras, boolean authenticated) {
		return request(context, "POST", path, params, extras, authenticated);
	}
	
	private static void addLanguage(Bundle params) {
		if (!params.containsKey("lang")) {
			Locale locale = Locale.getDefault();
			// A US English locale gives "en-US"; a locale with no country gives "en-".
			params.putString("lang", locale.getLanguage() + "-" + locale.getCountry());
		}
	}

	public static final String put(Context context, String path, Bundle params, Bundle extras, boolean authenticated) {
		return request(context, "PUT", path, params, extras, authenticated);
	}

	public static final String delete(Context context, String path, Bundle params, Bundle extras, boolean authenticated) {
		return request(context, "DELETE", path, params, extras, authenticated);
	}
}
