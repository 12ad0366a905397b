/*
 * Base for one-shot HTTP requests. forMethod picks the subclass for a method name and binds the
 * shared Apache client. Each execute variant appends the encoded query string to the URL, strips
 * username and password from the query Bundle, builds the request through createRequest, adds the
 * common headers and calls the matching send. Each execute returns the JSON string from
 * toJsonResponse. Subclasses keep the created request in a field, so createRequest must come
 * before send and one instance serves one request.
 */
package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class HttpRequest {

	/**
	 * The keys are case-sensitive upper-case method names.
	 */
	private static final Map<String, Class<? extends HttpRequest>> REQUEST_TYPES;
	static {
		Map<String, Class<? extends HttpRequest>> requestTypes = new HashMap<String, Class<? extends HttpRequest>>();
		requestTypes.put("GET", GetRequest.class);
		requestTypes.put("POST", PostRequest.class);
		requestTypes.put("DELETE", DeleteRequest.class);
		requestTypes.put("PUT", PutRequest.class);
		REQUEST_TYPES = Collections.unmodifiableMap(requestTypes);
	}

    /**
     * An unknown or lower-case method name gets null from the map and then a NullPointerException
     * from newInstance. newInstance relies on each subclass's implicit public no-argument
     * constructor.
     */
    public static final HttpRequest forMethod(String method, org.apache.http.client.HttpClient client) throws IllegalAccessException, InstantiationException {
        HttpRequest httpRequest = REQUEST_TYPES.get(method).newInstance();
        httpRequest.setRequest(client);
        return httpRequest;    }

	/**
	 * Holds the Apache client that executes requests, set once by forMethod.
	 */
	protected org.apache.http.client.HttpClient request;

	protected HttpRequest() {
	}

    private void setRequest(org.apache.http.client.HttpClient client) {
        this.request = client;
    }

    public String execute(String url, Bundle queryParams, Bundle params) throws IOException {
		url = url + "?" + HttpClient.encodeParams(queryParams);
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        // This local shadows the field of the same name; createRequest also stores the request in
        // the subclass field that send reads.
        org.apache.http.client.methods.HttpUriRequest request = createRequest(url);
		setHeaders(request, username, password);

		return toJsonResponse(send(queryParams, params));
	}

    /**
     * Removes the key from the caller's Bundle, so a reused Bundle no longer carries it; null is
     * returned when the Bundle is null or lacks the key.
     */
    private String extractUsername(Bundle params) {
        String extractedUsername = null;

        if (params != null && params.containsKey("username")) {
            extractedUsername = params.getString("username");
            params.remove("username");
        }
        return extractedUsername;
    }

    private String extractPassword(Bundle params) {
        String extractedPassword = null;

        if (params != null && params.containsKey("password")) {
            extractedPassword = params.getString("password");
            params.remove("password");
        }
        return extractedPassword;
    }

    /**
     * Only PostRequest overrides send(MultipartEntity); the base version returns null.
     */
    public String execute(String url, MultipartEntity entity, Bundle queryParams) throws IOException {
		url = url + "?" + HttpClient.encodeParams(queryParams);
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        org.apache.http.client.methods.HttpUriRequest request = createRequest(url);
		setHeaders(request, username, password);

		return toJsonResponse(send(entity));
	}

    public String execute(String url, org.apache.http.entity.FileEntity entity, Bundle queryParams) throws IOException {
        url = url + "?" + HttpClient.encodeParams(queryParams);
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        org.apache.http.client.methods.HttpUriRequest request = createRequest(url);
        setHeaders(request, username, password);

        return toJsonResponse(send(entity));
	}

	/**
	 * Wraps the response body in a JSON object holding "code", "response" ("OK" or "ERROR") and "entity".
	 */
	protected String toJsonResponse(HttpResponse response)
			throws IOException {
		// Only status 200 counts as OK. Every other code, including 201 or 204, is reported as
		// "ERROR" with the numeric code kept.
		int statusCode = response.getStatusLine().getStatusCode();
		String body = response.getEntity() == null ? null : org.apache.http.util.EntityUtils.toString(response.getEntity(), "UTF-8");
		// A body consisting of the literal text "null" is treated the same as no body.
		if ("null".equals(body)) {
			body = null;
		}
		String result;
		// For example, a 404 with body "missing" gives
		// {"code":404,"response":"ERROR","entity":"missing"}. A 200 with no body gives just code
		// and response, because org.json's put with a null value removes the key.
		if (statusCode != 200) {
			JSONObject object = new JSONObject();
			try {
				object.put("code", statusCode);
				object.put("response", "ERROR");
				if (body != null) {
					object.put("entity", body);
				}
			} catch (JSONException e) {
				// The exception is only printed, and the object built so far is still serialized
				// and returned.
				e.printStackTrace();
			}
			result = object.toString();
		} else {
			JSONObject object = new JSONObject();
			try {
				object.put("code", statusCode);
				object.put("response", "OK");
				object.put("entity", body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = object.toString();
		}
		return result;
	}

	/**
	 * Must build the request for url and keep it so that the following send call can execute it.
	 */
	abstract protected org.apache.http.client.methods.HttpUriRequest createRequest(String url);

	abstract public HttpResponse send(Bundle queryParams, Bundle params)
			throws IOException;
	
    /**
     * The default multipart and file sends return null; a subclass that accepts such a body
     * overrides them.
     */
    public HttpResponse send(MultipartEntity bag) throws IOException {
        return null;
    };

    public HttpResponse send(org.apache.http.entity.FileEntity bag) throws IOException {
        return null;
    };

    /**
     * Headers are added rather than set, so calling this twice duplicates them. Authorization is
     * added only when both name and password are non-null: they are joined as name:password,
     * turned into bytes in the platform default charset and passed to
     * lib.util.Base64Encoder.encode.
     */
    protected void setHeaders(org.apache.http.client.methods.HttpUriRequest request, String keyName, String password) {
		request.addHeader("User-Agent", HttpClient.getUserAgent());
		request.addHeader("Accept", "application/json");
		request.addHeader("Accept-Charset", "utf-8");
		request.addHeader("Connection", "Keep-Alive");
        if (keyName != null && password != null) {
            request.addHeader("Authorization", "Basic " + lib.util.Base64Encoder.encode(new StringBuilder(keyName).append(":").append(password).toString().getBytes()));
        }
    }
}
