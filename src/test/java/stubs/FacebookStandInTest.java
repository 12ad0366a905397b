package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import lib.api.session.FacebookSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Facebook sign-in as the login screens start it: the session opens as a user who approves,
 * and the "me" request reaches the graph host the setting names, with the session's token.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookStandInTest {
	private HttpServer server;
	private String seenPath;
	private String seenQuery;
	private SessionState state;
	private GraphUser user;

	@After
	public void tearDown() {
		Session.setActiveSession(null);
		System.clearProperty("facebook.graph.url");
		if (server != null)
			server.stop(0);
	}

	@Test
	public void loginOpensSessionAndMeRequestReachesGraphHost() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				seenPath = exchange.getRequestURI().getPath();
				seenQuery = exchange.getRequestURI().getQuery();
				byte[] reply = "{\"id\":\"1001\",\"name\":\"Amy Lin\",\"email\":\"amy@example.com\"}".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		((FacebookSessionManager) FacebookSessionManager.getInstance()).loginWithReadPermissions(activity, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState newState, Exception exception) {
				state = newState;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		Session session = Session.getActiveSession();
		assertEquals(SessionState.OPENED, state);
		assertTrue(session.getAccessToken().length() > 0);

		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser graphUser, Response response) {
				user = graphUser;
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (user == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}

		assertEquals("/me", seenPath);
		assertEquals("access_token=" + session.getAccessToken(), seenQuery);
		assertEquals("Amy Lin", user.getName());
		assertEquals("amy@example.com", user.getProperty("email"));
	}
}
