package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.a.f.c.a.h;
import org.apache.http.message.BasicNameValuePair;
import org.apache.a.v;
import org.apache.http.NameValuePair;

public class HttpClient {
	
	private static final Integer CONNECTION_TIMEOUT = 60000;

    private DefaultHttpClient client;

	private static HttpClient instance;

	public static String encodeParams(Bundle params) {
		return org.apache.http.client.utils.URLEncodedUtils.format(toNameValuePairs(params), "UTF-8");
	}

    public static final HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
	}

	public static String getUserAgent() {
		String base = System.getProperties().getProperty("http.agent");
		return new StringBuilder(String.valueOf(base)).append(" Android").toString();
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
		org.apache.a.i.d httpParams = new org.apache.a.i.b();
		org.apache.a.i.e.b(httpParams, getUserAgent());
        org.apache.a.c.a.a_2.a(httpParams, (long) CONNECTION_TIMEOUT.intValue());
        org.apache.a.i.c_2.c(httpParams, CONNECTION_TIMEOUT);
        org.apache.a.i.c_2.a(httpParams, CONNECTION_TIMEOUT);
        httpParams.setParameter("http.protocol.version", v.HTTP_1_1);

        org.apache.a.c.c.i schemeRegistry = new org.apache.a.c.c.i();
        schemeRegistry.a(new org.apache.a.c.c.e("http", org.apache.a.c.c.d.b(), 80));

        org.apache.a.c.a.a_2.a(httpParams, 10);
        h cm = new h(httpParams, schemeRegistry);

        client = new DefaultHttpClient(cm, httpParams);

	}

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
