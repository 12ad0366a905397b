package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in of the app's REST server, which can't be had: plain HTTP on 127.0.0.1 and a free
 * port, data in memory, seeded from seed.json beside this file. It also answers the paths the app
 * names on its other hosts (Google geocode, Facebook Graph) and serves the images the data names
 * as small solid-colour PNGs. start() points the app at it through system properties.
 */
public class ApiServer {
	private HttpServer http;
	Store store;

	/** Starts on a free port with fresh seed data and returns the base URL "http://127.0.0.1:PORT/". */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store = Store.load(base);
		final Api api = new Api(store);
		http.createContext("/", x -> serve(x, api));
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.setProperty("api.base.url", base);
		System.setProperty("google.maps.url", base);
		System.setProperty("facebook.graph.url", base + "graph/");
		System.setProperty("web.base.url", base);
		return base;
	}

	public void stop() {
		http.stop(0);
		((ExecutorService) http.getExecutor()).shutdownNow();
	}

	private void serve(HttpExchange x, Api api) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			Req r = new Req(x);
			if (r.method.equals("GET") && r.seg.length == 2 && r.seg[0].equals("images")) {
				out = image(r.seg[1]);
				type = out[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
			} else {
				Object reply;
				synchronized (store) {
					reply = api.handle(r);
				}
				out = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Api.Fail f) {
			code = f.code;
			out = Store.GSON.toJson(Store.m("error", Store.m("message", f.getMessage()))).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			code = 500;
			out = Store.GSON.toJson(Store.m("error", Store.m("message", e.toString()))).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(out);
		}
	}

	/** An uploaded image as sent, or a solid-colour PNG whose colour follows from the name. */
	private byte[] image(String name) throws IOException {
		synchronized (store) {
			Store.Image i = name.matches("\\d+\\.\\w+") ? store.image(Integer.parseInt(name.replaceAll("\\..*", ""))) : null;
			if (i != null && i.data != null)
				return i.data;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 24) / 256f, 0.45f, 0.85f);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	/** One request: method, path segments, query and form fields together, uploaded files or a raw body. */
	static class Req {
		final String method;
		final String[] seg;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		byte[] raw;

		Req(HttpExchange x) throws IOException {
			method = x.getRequestMethod();
			String path = x.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
			seg = path.split("/");
			for (int i = 0; i < seg.length; i++)
				seg[i] = URLDecoder.decode(seg[i], StandardCharsets.UTF_8);
			form(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else if (ct != null && (ct.startsWith("image") || ct.startsWith("application/octet-stream")))
				raw = body;
			else
				form(new String(body, StandardCharsets.UTF_8));
			// the app sends username and password in the query and as Basic auth; either will do
			String auth = x.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("Basic ") && !p.containsKey("password")) {
				String[] up = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
				p.put("username", up[0]);
				p.put("password", up.length > 1 ? up[1] : "");
			}
		}

		private void form(String s) {
			if (s == null || s.isEmpty())
				return;
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
			int i = indexOf(body, sep, 0);
			while (i >= 0) {
				int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), i);
				int end = head < 0 ? -1 : indexOf(body, sep, head);
				if (end < 0)
					break;
				String h = new String(body, i + sep.length, head - i - sep.length, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, head + 4, end - 2);
				Matcher m = name.matcher(h);
				if (m.find()) {
					if (h.contains("filename="))
						files.put(m.group(1), data);
					else
						p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
				}
				i = end;
			}
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++)
					if (a[i + j] != b[j])
						continue outer;
				return i;
			}
			return -1;
		}
	}
}
