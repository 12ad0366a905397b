package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.a.b.b.h;
import org.apache.a.b.b.j;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.a.s;
import org.apache.http.NameValuePair;
import org.apache.commons.lang3.StringUtils;

public class PostRequest extends HttpRequest {

	private h request4;

	@Override
	protected j createRequest(String url) {
		request4 = new h(url);
		return request4;
	}

	@Override
	public s send(Bundle queryParams, Bundle params) throws IOException {
        request4.a("Content-Type", "application/x-www-form-urlencoded");
        if (params != null) {
			List<NameValuePair> nameValuePairs = HttpClient
					.toNameValuePairs(params);
			List<NameValuePair> validParams = new LinkedList<NameValuePair>();

			Iterator<NameValuePair> iter = nameValuePairs.iterator();
			while (iter.hasNext()) {
				NameValuePair pair = iter.next();
				if (StringUtils.isNotBlank(pair.getValue()))
					validParams.add(pair);
			}

            request4.a(new org.apache.http.client.entity.UrlEncodedFormEntity(validParams, "UTF-8"));
		}
		return request.a(request4);
    }

	@Override
	public s send(MultipartEntity bag) throws IOException {
        if (bag != null) {
            request4.a(bag);
        }
		return request.a(request4);
	}

	@Override
	public s send(org.apache.http.entity.FileEntity bag) throws IOException {
        if (bag != null) {
            request4.a(bag);
        }
		return request.a(request4);
	}

}
