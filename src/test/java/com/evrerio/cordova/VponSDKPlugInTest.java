/*
 * Runs the plug-in inside a Robolectric host activity, with a CordovaWebView proxy that records
 * postMessage calls and a local HttpServer on a free port. run hands an action to execute with a
 * CallbackContext that queues results. It then confirms any alert dialog still showing and idles
 * the main looper until a result arrives. awaitMessages waits the same way for posted messages.
 * adStatusCode, set before a call, decides whether /ad answers with a redirect.
 */
package com.evrerio.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import vpadn.BannerController;
import vpadn.BannerListener;
import vpadn.ResultCallback;

/**
 * The plug-in as a Cordova page drives it: the host's activity takes the banner, the page's
 * actions reach execute, and each result comes back through the page's callback. A local server
 * answers the ad, click, GET and picture requests.
 */
@RunWith(RobolectricTestRunner.class)
public class VponSDKPlugInTest {
	/** The host's page activity, which shows the banner the plug-in sets up. */
	public static class HostActivity extends AppCompatActivity implements BannerController, BannerListener {
		/**
		 * Each field records what the plug-in passed to the host, so tests can read it afterwards.
		 */
		int refreshTime;
		String bannerUrl;
		String impressionUrl;
		String clickUrl;
		String openedContainer;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
			super.onCreate(savedInstanceState);
		}

		public void openWebApp(ResultCallback callback, String containerId, String htmlContent, boolean showClose,
				boolean autoRefresh, String backgroundColor, int refreshSeconds, boolean clickable,
				boolean visibleOnLoad, boolean useOverlay) {
			openedContainer = containerId;
			// Completes at once, so the open-web-app action can send its result.
			callback.complete();
		}

		public void setRefreshTime(int seconds) {
			refreshTime = seconds;
		}

		public void setBannerUrl(String url) {
			bannerUrl = url;
		}

		public void setImpressionUrl(String url) {
			impressionUrl = url;
		}

		public void setClickUrl(String url) {
			clickUrl = url;
		}
	}

	/**
	 * The bytes served at /picture.png for the store-picture action.
	 */
	private static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private HttpServer server;
	private String base;
	/**
	 * Defaults to 302; a test sets 200 before its request to get a non-redirect answer.
	 */
	private int adStatusCode = 302;
	private HostActivity activity;
	private VponSDKPlugIn plugIn;
	private final List<String> messages = new ArrayList<String>();

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, and base is then built from the bound port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = path.equals("/picture.png") ? PICTURE : new byte[0];
				int status = 200;
				// /ad sends the Location and ad headers whatever the status, so the 200 case
				// receives the same headers.
				if (path.equals("/ad")) {
					status = adStatusCode;
					exchange.getResponseHeaders().add("Location", base + "banner");
					exchange.getResponseHeaders().add("Vpadn-Refresh-Time", "30");
					exchange.getResponseHeaders().add("Vpadn-Imp", base + "imp");
					exchange.getResponseHeaders().add("Vpadn-Clk", base + "clk");
					exchange.getResponseHeaders().add("Vpadn-Status", "NO_AD");
				}
				// Length -1 tells HttpServer there is no body. Paths other than /ad and
				// /picture.png answer 200 with nothing.
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);
		CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(CordovaWebView.class.getClassLoader(),
				new Class<?>[] { CordovaWebView.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Only postMessage is recorded, as "id:data". Every other call on the
						// proxy returns null.
						if (method.getName().equals("postMessage"))
							messages.add(args[0] + ":" + args[1]);
						return null;
					}
				});
		plugIn = new VponSDKPlugIn();
		// Gives the plug-in its service name, Cordova interface, web view and preferences before
		// any execute call.
		plugIn.privateInitialize("VponSDKPlugIn", cordova, webView, new CordovaPreferences());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void eachActionReachesItsResultThroughTheHost() throws Exception {
		PluginResult ad = run("doAdReq", new JSONObject().put("u", base + "ad"));
		assertEquals(PluginResult.Status.OK.ordinal(), ad.getStatus());
		// A 302 counts as success. Its status is in the JSON message, and the headers reach the
		// host setters: refresh 30 plus the imp and clk URLs.
		assertEquals(302, new JSONObject(ad.getMessage()).getInt("status"));
		assertEquals(base + "banner", activity.bannerUrl);
		assertEquals(30, activity.refreshTime);
		assertEquals(base + "imp", activity.impressionUrl);
		assertEquals(base + "clk", activity.clickUrl);
		// On success the posted data is null. On failure it is the status header's value, NO_AD.
		assertEquals("[load_banner_success:null]", awaitMessages());

		PluginResult click = run("doClick", new JSONObject().put("u", activity.clickUrl));
		assertEquals(PluginResult.Status.OK.ordinal(), click.getStatus());
		assertEquals(200, new JSONObject(click.getMessage()).getInt("status"));

		PluginResult get = run("doHttpGet", new JSONObject().put("u", activity.impressionUrl).put("timeoutSeconds", 5));
		assertEquals(PluginResult.Status.OK.ordinal(), get.getStatus());

		PluginResult web = run("doOpenWebApp", new JSONObject().put("webId", "bannerWebView").put("containerId", "ad_top"));
		assertEquals(PluginResult.Status.OK.ordinal(), web.getStatus());
		assertEquals("ad_top", activity.openedContainer);

		PluginResult picture = run("doStorePicture", new JSONObject().put("u", base + "picture.png"));
		// The result message is the assertion label, so a failure shows why.
		assertEquals(picture.getMessage(), PluginResult.Status.OK.ordinal(), picture.getStatus());
	}

	@Test
	public void adAnswerWithoutRedirectIsAnErrorAndTellsTheHostItsStatus() throws Exception {
		adStatusCode = 200;
		PluginResult ad = run("doAdReq", new JSONObject().put("u", base + "ad"));
		assertEquals(PluginResult.Status.ERROR.ordinal(), ad.getStatus());
		assertEquals(200, new JSONObject(ad.getMessage()).getInt("status"));
		assertEquals(null, activity.bannerUrl);
		assertEquals("[load_banner_fail:NO_AD]", awaitMessages());
	}

	/** Sends the action as the page does, confirms the store-picture dialog, and waits for the result. */
	private PluginResult run(String action, JSONObject arg) throws Exception {
		final LinkedBlockingQueue<PluginResult> results = new LinkedBlockingQueue<PluginResult>();
		CallbackContext callbackContext = new CallbackContext(action, plugIn.webView) {
			@Override
			public void sendPluginResult(PluginResult pluginResult) {
				results.add(pluginResult);
			}
		};
		// execute must return true, or the action was not taken.
		assertTrue(plugIn.execute(action, new JSONArray().put(arg), callbackContext));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the latest alert dialog if it is still showing, as the store-picture action is
		// expected to raise one.
		if (dialog != null && dialog.isShowing())
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PluginResult result = null;
		// Up to 500 rounds of idling plus a 10 ms poll, about 5 seconds in all. Returns null if
		// nothing arrives.
		for (int i = 0; i < 500 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			result = results.poll(10, TimeUnit.MILLISECONDS);
		}
		return result;
	}

	/** The messages the plug-in posted to the page's host, once the first has come. */
	private String awaitMessages() throws InterruptedException {
		// Same bound as run. Returns as soon as one message has come, so any later messages may
		// not be in the string yet.
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return messages.toString();
	}
}
