/*
 * Sends a PUT with params as a UTF-8 form body, dropping blank values, through the HttpPut stored
 * by createRequest. queryParams is not read in send.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

public class PutRequest extends HttpRequest {

	private HttpPut request5;

	@Override
	public HttpResponse send(Bundle queryParams, Bundle params) throws IOException {
			// params is iterated without a null check, so it must be non-null.
			List<NameValuePair> nameValuePairs = HttpClient
					.toNameValuePairs(params);
		List<NameValuePair> validParams = new LinkedList<NameValuePair>();

        request5.addHeader("Content-Type", "application/x-www-form-urlencoded");

			Iterator<NameValuePair> iter = nameValuePairs.iterator();
			while (iter.hasNext()) {
				NameValuePair pair = iter.next();
				// Values that are null, empty or whitespace only are left out; for example, a="1",
				// b="" sends a=1.
				if (StringUtils.isNotBlank(pair.getValue()))
					validParams.add(pair);
			}

        // When every value is blank, an empty form body is still set and sent.
        request5.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(validParams, "UTF-8"));
		return request.execute(request5);
    }

	@Override
	protected HttpUriRequest createRequest(String url) {
		request5 = new HttpPut(url);
		return request5;
    }
}
