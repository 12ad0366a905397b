package lib.util.http;

import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.a.b.b.i;
import org.apache.a.b.b.j;
import org.apache.a.s;
import org.apache.a.x;
import org.apache.commons.lang3.StringUtils;

public class PutRequest extends HttpRequest {

	private i request5;

	@Override
	public s send(Bundle queryParams, Bundle params) throws IOException {
			List<x> nameValuePairs = HttpClient
					.toNameValuePairs(params);
		List<x> validParams = new LinkedList<x>();

        request5.a("Content-Type", "application/x-www-form-urlencoded");

			Iterator<x> iter = nameValuePairs.iterator();
			while (iter.hasNext()) {
				x pair = iter.next();
				if (StringUtils.isNotBlank(pair.getValue()))
					validParams.add(pair);
			}

        request5.a(new org.apache.a.b.a.a_2(validParams, "UTF-8"));
		return request.a(request5);
    }

	@Override
	protected j createRequest(String url) {
		request5 = new i(url);
		return request5;
    }
}
