/*
 * Sends each Graph call as a plain HttpURLConnection request on a new thread; a failure is only
 * logged and gives a Response with a null graph object and no error details.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.facebook.model.JsonGraphObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the Facebook SDK 3.x Graph request (a sign-in service, not rebuilt). The
 * request goes over HTTP to the graph host named by the system property "facebook.graph.url"
 * (default Facebook's), with the session's token as access_token unless the parameters carry
 * one; GET and DELETE send the parameters in the query, POST as a form. The callback runs on the
 * main thread.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/** Fetches the signed-in user ("me"); the user is null when the call failed. */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		}).executeAsync();
	}

	/**
	 * Returns nothing here, while the SDK's executeAsync returns a RequestAsyncTask.
	 */
	public void executeAsync() {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Response response = execute();
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null)
							callback.onCompleted(response);
					}
				});
			}
		}).start();
	}

	private Response execute() {
		try {
			String form = encodeParameters();
			String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
			String url = System.getProperty("facebook.graph.url", "https://graph.facebook.com/") + path;
			boolean post = httpMethod == HttpMethod.POST;
			HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
			connection.setRequestMethod(httpMethod.name());
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (code == 200)
				return new Response(new JsonGraphObject(new JSONObject(body)));
			Log.w("Request", graphPath + " answered " + code + ": " + body);
		} catch (IOException e) {
			Log.w("Request", graphPath + " failed", e);
		} catch (JSONException e) {
			Log.w("Request", graphPath + " sent no JSON object", e);
		}
		return new Response(null);
	}

	private String encodeParameters() throws IOException {
		Bundle params = parameters != null ? parameters : new Bundle();
		StringBuilder form = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value != null)
				append(form, key, String.valueOf(value));
		}
		if (!params.containsKey("access_token") && session != null && session.getAccessToken() != null)
			append(form, "access_token", session.getAccessToken());
		return form.toString();
	}

	private static void append(StringBuilder form, String key, String value) throws IOException {
		if (form.length() > 0)
			form.append('&');
		form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
