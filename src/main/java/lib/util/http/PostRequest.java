/*
 * Sends a POST whose body is form-encoded params, a multipart entity or a file entity, always
 * through the HttpPost stored by createRequest, so createRequest must run first.
 */
package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;

public class PostRequest extends HttpRequest {

	private HttpPost request4;

	@Override
	protected HttpUriRequest createRequest(String url) {
		request4 = new HttpPost(url);
		return request4;
	}

	@Override
	public HttpResponse send(Bundle queryParams, Bundle params) throws IOException {
        // Content-Type is added even when params is null and no body is set.
        request4.addHeader("Content-Type", "application/x-www-form-urlencoded");
        if (params != null) {
			List<NameValuePair> nameValuePairs = HttpClient
					.toNameValuePairs(params);
			List<NameValuePair> validParams = new LinkedList<NameValuePair>();

			Iterator<NameValuePair> iter = nameValuePairs.iterator();
			while (iter.hasNext()) {
				NameValuePair pair = iter.next();
				// Pairs whose value is null, empty or whitespace only are dropped, so a="1", b=" "
				// sends only a=1.
				if (StringUtils.isNotBlank(pair.getValue()))
					validParams.add(pair);
			}

            // The remaining pairs are form-encoded in UTF-8 and set as the request body.
            request4.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(validParams, "UTF-8"));
		}
		return request.execute(request4);
    }

	@Override
	public HttpResponse send(MultipartEntity bag) throws IOException {
        // A null entity sends the POST without a body.
        if (bag != null) {
            request4.setEntity(bag);
        }
		return request.execute(request4);
	}

	@Override
	public HttpResponse send(org.apache.http.entity.FileEntity bag) throws IOException {
        if (bag != null) {
            request4.setEntity(bag);
        }
		return request.execute(request4);
	}

}
