package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.a.b.j;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.a.s;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class HttpRequest {

	private static final Map<String, Class<? extends HttpRequest>> REQUEST_TYPES;
	static {
		Map<String, Class<? extends HttpRequest>> requestTypes = new HashMap<String, Class<? extends HttpRequest>>();
		requestTypes.put("GET", GetRequest.class);
		requestTypes.put("POST", PostRequest.class);
		requestTypes.put("DELETE", DeleteRequest.class);
		requestTypes.put("PUT", PutRequest.class);
		REQUEST_TYPES = Collections.unmodifiableMap(requestTypes);
	}

    public static final HttpRequest forMethod(String method, j client) throws IllegalAccessException, InstantiationException {
        HttpRequest httpRequest = REQUEST_TYPES.get(method).newInstance();
        httpRequest.setRequest(client);
        return httpRequest;    }

	protected j request;

	protected HttpRequest() {
	}

    private void setRequest(j client) {
        this.request = client;
    }

    public String execute(String url, Bundle queryParams, Bundle params) throws IOException {
		url = new StringBuilder(String.valueOf(url)).append("?")
				.append(HttpClient.encodeParams(queryParams)).toString();
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        org.apache.a.b.b.j request = createRequest(url);
		setHeaders(request, username, password);

		return toJsonResponse(send(queryParams, params));
	}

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

    public String execute(String url, MultipartEntity entity, Bundle queryParams) throws IOException {
		url = new StringBuilder(String.valueOf(url)).append("?")
				.append(HttpClient.encodeParams(queryParams)).toString();
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        org.apache.a.b.b.j request = createRequest(url);
		setHeaders(request, username, password);

		return toJsonResponse(send(entity));
	}

    public String execute(String url, org.apache.http.entity.FileEntity entity, Bundle queryParams) throws IOException {
        url = new StringBuilder(String.valueOf(url)).append("?")
                .append(HttpClient.encodeParams(queryParams)).toString();
        String username = extractUsername(queryParams);
        String password = extractPassword(queryParams);

        org.apache.a.b.b.j request = createRequest(url);
        setHeaders(request, username, password);

        return toJsonResponse(send(entity));
	}

	/**
	 * Wraps the response body in a JSON object holding "code", "response" ("OK" or "ERROR") and "entity".
	 */
	protected String toJsonResponse(s response)
			throws IOException {
		int statusCode = response.a().getStatusCode();
		String body = response.b() == null ? null : org.apache.a.l.d.a(response.b(), "UTF-8");
		if ("null".equals(body)) {
			body = null;
		}
		String result;
		if (statusCode != 200) {
			JSONObject object = new JSONObject();
			try {
				object.put("code", statusCode);
				object.put("response", "ERROR");
				if (body != null) {
					object.put("entity", body);
				}
			} catch (JSONException e) {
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

	abstract protected org.apache.a.b.b.j createRequest(String url);

	abstract public s send(Bundle queryParams, Bundle params)
			throws IOException;
	
    public s send(MultipartEntity bag) throws IOException {
        return null;
    };

    public s send(org.apache.http.entity.FileEntity bag) throws IOException {
        return null;
    };

    protected void setHeaders(org.apache.a.b.b.j request, String keyName, String password) {
		request.a("User-Agent", HttpClient.getUserAgent());
		request.a("Accept", "application/json");
		request.a("Accept-Charset", "utf-8");
		request.a("Connection", "Keep-Alive");
        if (keyName != null && password != null) {
            request.a("Authorization", "Basic " + lib.util.Base64Encoder.encode(new StringBuilder(keyName).append(":").append(password).toString().getBytes()));
        }
    }
}
