package activity.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sits between the app and the server stand-in and writes down each API call the app makes, as
 * "METHOD /path?query body", so that a test can tell what was sent.
 */
public class RecordingProxy {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	/** Starts in front of the stand-in at base and points the app at this proxy. */
	public void start(final String base) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			byte[] body = x.getRequestBody().readAllBytes();
			HttpURLConnection c = (HttpURLConnection) new URL(base + x.getRequestURI().toString().substring(1)).openConnection();
			c.setRequestMethod(x.getRequestMethod());
			x.getRequestHeaders().forEach((k, v) -> {
				if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-Length"))
					c.setRequestProperty(k, String.join(",", v));
			});
			if (body.length > 0) {
				c.setDoOutput(true);
				c.getOutputStream().write(body);
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			byte[] out = in == null ? new byte[0] : in.readAllBytes();
			requests.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + new String(body, StandardCharsets.UTF_8));
			x.getResponseHeaders().set("Content-Type", c.getContentType());
			x.sendResponseHeaders(c.getResponseCode(), out.length == 0 ? -1 : out.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(out);
			}
		});
		http.start();
		System.setProperty("api.base.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	/** The calls made so far whose line starts with the prefix, e.g. "POST /places/1/reports". */
	public List<String> calls(String prefix) {
		List<String> l = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests)
				if (r.startsWith(prefix))
					l.add(r);
		}
		return l;
	}
}
