/*
 * Sends a DELETE request with no body. send ignores both Bundles because execute has already put
 * the query string into the URL, and createRequest must run before send so the request field is
 * set.
 */
package lib.util.http;

import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpUriRequest;

public class DeleteRequest extends HttpRequest {

	private HttpDelete request2;

	@Override
	public HttpResponse send(Bundle queryParams, Bundle params) throws IOException {
		return request.execute(request2);
    }

	@Override
	protected HttpUriRequest createRequest(String url) {
		request2 = new HttpDelete(url);
		return request2;
    }

}
