package lib.util.http;

import android.os.Bundle;

import java.io.IOException;

import org.apache.a.b.b.d;
import org.apache.a.b.b.j;
import org.apache.a.s;

public class GetRequest extends HttpRequest {

	private d request3;

	@Override
	public s send(Bundle queryParams, Bundle params) throws IOException {
		return request.a(request3);
	}

	@Override
	protected j createRequest(String url) {
		request3 = new d(url);
		return request3;
	}
}
