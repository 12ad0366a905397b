package lib.util.http;

import android.os.Bundle;

import java.io.IOException;

import org.apache.a.b.b.b;
import org.apache.a.b.b.j;
import org.apache.a.s;

public class DeleteRequest extends HttpRequest {

	private b request2;

	@Override
	public s send(Bundle queryParams, Bundle params) throws IOException {
		return request.a(request2);
    }

	@Override
	protected j createRequest(String url) {
		request2 = new b(url);
		return request2;
    }

}
