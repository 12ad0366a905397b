package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.a.b.b.i;
import org.apache.a.b.b.j;
import org.apache.a.s;
import org.apache.http.NameValuePair;
import org.apache.commons.lang3.StringUtils;

public class PutRequest extends HttpRequest {

	private i request5;

	@Override
	public s send(Bundle queryParams, Bundle params) throws IOException {
			List<NameValuePair> nameValuePairs = HttpClient
					.toNameValuePairs(params);
		List<NameValuePair> validParams = new LinkedList<NameValuePair>();

        request5.a("Content-Type", "application/x-www-form-urlencoded");

			Iterator<NameValuePair> iter = nameValuePairs.iterator();
			while (iter.hasNext()) {
				NameValuePair pair = iter.next();
				if (StringUtils.isNotBlank(pair.getValue()))
					validParams.add(pair);
			}

        request5.a(new org.apache.http.client.entity.UrlEncodedFormEntity(validParams, "UTF-8"));
		return request.a(request5);
    }

	@Override
	protected j createRequest(String url) {
		request5 = new i(url);
		return request5;
    }
}
