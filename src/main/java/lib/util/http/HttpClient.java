/*
 * Holds one shared Apache DefaultHttpClient and hands each call to the HttpRequest subclass for
 * the method name. The client uses 60-second timeouts, HTTP/1.1, a thread-safe pool of up to 10
 * connections and only the plain http scheme. Static helpers turn a Bundle into name/value pairs
 * or URL-encoded form text and build the User-Agent string.
 */
package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;

public class HttpClient {
	
	/**
	 * In milliseconds; the same value is used for the pool wait, the socket read timeout and the
	 * connect timeout.
	 */
	private static final Integer CONNECTION_TIMEOUT = 60000;

    private DefaultHttpClient client;

	private static HttpClient instance;

	/**
	 * Encodes the pairs as UTF-8 form text joined with '&'; for example, a Bundle holding q="a b"
	 * becomes "q=a+b".
	 */
	public static String encodeParams(Bundle params) {
		return org.apache.http.client.utils.URLEncodedUtils.format(toNameValuePairs(params), "UTF-8");
	}

    /**
     * Creates the client on the first call and returns that same instance afterwards; the check
     * takes no lock.
     */
    public static final HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
	}

	/**
	 * Appends " Android" to the http.agent system property, so an unset property gives "null
	 * Android".
	 */
	public static String getUserAgent() {
		String base = System.getProperties().getProperty("http.agent");
		return base + " Android";
	}

	@SuppressWarnings("rawtypes")
	public static List<NameValuePair> toNameValuePairs(Bundle params) {
		List<NameValuePair> result = new LinkedList<NameValuePair>();
		Iterator keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String value = params.getString(key);
			result.add(new BasicNameValuePair(key, value));
		}
		return result;
	}

	private HttpClient() {
		org.apache.http.params.HttpParams httpParams = new org.apache.http.params.BasicHttpParams();
		org.apache.http.params.HttpProtocolParams.setUserAgent(httpParams, getUserAgent());
        org.apache.http.conn.params.ConnManagerParams.setTimeout(httpParams, (long) CONNECTION_TIMEOUT.intValue());
        org.apache.http.params.HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);
        org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        org.apache.http.conn.scheme.SchemeRegistry schemeRegistry = new org.apache.http.conn.scheme.SchemeRegistry();
        // Only "http" on port 80 is registered, so this registry has no entry for any other
        // scheme.
        schemeRegistry.register(new org.apache.http.conn.scheme.Scheme("http", 80, org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory()));

        org.apache.http.conn.params.ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // The pool, its parameters and the client are built once here and shared by every request
        // the singleton sends.
        client = new DefaultHttpClient(cm, httpParams);

	}

	/**
	 * forMethod builds a new request object on each call, so the per-request fields in the
	 * subclasses are never shared between calls.
	 */
	public String execute(String method, String url, Bundle queryParams,
			Bundle params) throws IOException, IllegalAccessException, InstantiationException {

		return HttpRequest.forMethod(method, client).execute(url, queryParams, params);
	}

	public String execute(String method, String url, MultipartEntity entity,
                          Bundle queryParams) throws IOException, IllegalAccessException, InstantiationException {
		return HttpRequest.forMethod(method, client).execute(url, entity, queryParams);
	}

    public String execute(String method, String url, org.apache.http.entity.FileEntity entity,
                          Bundle queryParams) throws IOException, IllegalAccessException, InstantiationException {
        return HttpRequest.forMethod(method, client).execute(url, entity, queryParams);
    }
}
