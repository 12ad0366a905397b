/*
 * Sends a GET request with no body. Both Bundles passed to send are ignored, and createRequest
 * must run first because send executes the request it stored.
 */
package lib.util.http;

import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetRequest extends HttpRequest {

	private HttpGet request3;

	@Override
	public HttpResponse send(Bundle queryParams, Bundle params) throws IOException {
		return request.execute(request3);
	}

	@Override
	protected HttpUriRequest createRequest(String url) {
		request3 = new HttpGet(url);
		return request3;
	}
}
