package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import lib.util.http.HttpClient;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * lib.util.http.HttpClient talks to a local server through the org.apache.a stand-ins (httpclient
 * 4.5 underneath): the request goes out as the app builds it, and the reply comes back wrapped.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStandInsTest {
	private HttpServer server;
	private String base;
	private String seenMethod;
	private String seenQuery;
	private String seenContentType;
	private String seenBody;
	private int replyCode;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				seenMethod = exchange.getRequestMethod();
				seenQuery = exchange.getRequestURI().getRawQuery();
				seenContentType = exchange.getRequestHeaders().getFirst("Content-Type");
				seenBody = read(exchange.getRequestBody());
				byte[] reply = "{\"place\":[{\"id\":7}]}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(replyCode, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void formPostSendsQueryAndNonBlankFieldsAndWrapsTheReply() throws Exception {
		replyCode = 200;
		Bundle query = new Bundle();
		query.putString("apiKey", "k");
		Bundle form = new Bundle();
		form.putString("message", "hi there");
		form.putString("blank", " ");

		JSONObject reply = new JSONObject(HttpClient.getInstance().execute("POST", base + "places/3/checkins", query, form));

		assertEquals("POST", seenMethod);
		assertEquals("apiKey=k", seenQuery);
		assertTrue(seenContentType, seenContentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals("message=hi+there", seenBody);
		assertEquals(200, reply.getInt("code"));
		assertEquals("OK", reply.getString("response"));
		assertEquals(7, new JSONObject(reply.getString("entity")).getJSONArray("place").getJSONObject(0).getInt("id"));
	}

	@Test
	public void getErrorComesBackAsErrorWithTheBody() throws Exception {
		replyCode = 403;

		JSONObject reply = new JSONObject(HttpClient.getInstance().execute("GET", base + "account/isUnique", new Bundle(), null));

		assertEquals("GET", seenMethod);
		assertEquals(403, reply.getInt("code"));
		assertEquals("ERROR", reply.getString("response"));
		assertTrue(reply.getString("entity").contains("place"));
	}

	@Test
	public void multipartEntityIsPosted() throws Exception {
		replyCode = 200;
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("purpose", new StringBody("USER_PHOTO"));

		HttpClient.getInstance().execute("POST", base + "images", entity, new Bundle());

		assertTrue(seenContentType, seenContentType.startsWith("multipart/form-data"));
		assertTrue(seenBody, seenBody.contains("name=\"purpose\"") && seenBody.contains("USER_PHOTO"));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}
}
