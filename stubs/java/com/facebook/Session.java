/*
 * A static field holds the active session, and the token cache is a private SharedPreferences file
 * that a new session reads only while the saved expiry is still in the future.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Plain stand-in for the Facebook SDK 3.x Session (a sign-in service, not rebuilt). Opening acts
 * as a user who approves the login: the session becomes OPENED at once, with the permissions asked
 * and a token it makes, valid for 60 days; asking for more permissions grants them
 * (OPENED_TOKEN_UPDATED). The status callbacks hear of each change on the main thread, as with the
 * real SDK. As with the SDK's token cache, the token and its permissions stay on the device until
 * closeAndClearTokenInformation, and a new Session starts from them (CREATED_TOKEN_LOADED). Graph
 * calls made with the token go to the graph host of Request.
 */
public class Session {
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static final String SAVED_STATE = "com.facebook.Session.state";
	private static final String SAVED_TOKEN = "com.facebook.Session.token";
	private static final String SAVED_EXPIRES = "com.facebook.Session.expires";
	private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";
	private static final String TOKEN_CACHE = "com.facebook.Session.cache";

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private Date expirationDate;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final SharedPreferences cache;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		List<String> permissions = new ArrayList<String>();
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public Session(Context context) {
		cache = context.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
		long expires = cache.getLong(SAVED_EXPIRES, 0);
		if (cache.getString(SAVED_TOKEN, null) != null && expires > System.currentTimeMillis()) {
			accessToken = cache.getString(SAVED_TOKEN, null);
			expirationDate = new Date(expires);
			permissions.addAll(cache.getStringSet(SAVED_PERMISSIONS, new HashSet<String>()));
			state = SessionState.CREATED_TOKEN_LOADED;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and the session always opens, whereas the SDK opens with false only
	 * from a cached token.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(context);
		setActiveSession(session);
		session.openForRead(new OpenRequest(fragment).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session == null || bundle == null)
			return;
		bundle.putString(SAVED_STATE, session.state.name());
		bundle.putString(SAVED_TOKEN, session.accessToken);
		bundle.putLong(SAVED_EXPIRES, session.expirationDate == null ? 0 : session.expirationDate.getTime());
		bundle.putStringArrayList(SAVED_PERMISSIONS, new ArrayList<String>(session.permissions));
	}

	/** The session saveSession put in the bundle, or null when it holds none. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		// tokenCachingStrategy is ignored in this stub.
		if (bundle == null || bundle.getString(SAVED_STATE) == null)
			return null;
		Session session = new Session(context);
		session.state = SessionState.valueOf(bundle.getString(SAVED_STATE));
		session.accessToken = bundle.getString(SAVED_TOKEN);
		long expires = bundle.getLong(SAVED_EXPIRES);
		session.expirationDate = expires == 0 ? null : new Date(expires);
		session.permissions.clear();
		session.permissions.addAll(bundle.getStringArrayList(SAVED_PERMISSIONS));
		session.addCallback(callback);
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request);
	}

	public void openForPublish(OpenRequest request) {
		open(request);
	}

	private void open(OpenRequest request) {
		addCallback(request.callback);
		for (String permission : request.permissions)
			if (!permissions.contains(permission))
				permissions.add(permission);
		if (accessToken == null) {
			accessToken = UUID.randomUUID().toString().replace("-", "");
			expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
		}
		cacheToken();
		changeState(SessionState.OPENED);
	}

	/**
	 * Grants every permission at once with no dialog, unlike the SDK, which asks the user.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions)
			if (!permissions.contains(permission))
				permissions.add(permission);
		cacheToken();
		changeState(SessionState.OPENED_TOKEN_UPDATED);
	}

	private void cacheToken() {
		cache.edit().putString(SAVED_TOKEN, accessToken).putLong(SAVED_EXPIRES, expirationDate.getTime())
				.putStringSet(SAVED_PERMISSIONS, new HashSet<String>(permissions)).apply();
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		expirationDate = null;
		permissions.clear();
		cache.edit().clear().apply();
		changeState(SessionState.CLOSED);
	}

	/** The stand-in signs in without starting another activity, so there is no result to take. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The SDK returns true when the result belongs to its login activity.
		return false;
	}

	public void addCallback(StatusCallback callback) {
		synchronized (callbacks) {
			if (callback != null && !callbacks.contains(callback))
				callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	private void changeState(final SessionState newState) {
		state = newState;
		final List<StatusCallback> toCall;
		synchronized (callbacks) {
			toCall = new ArrayList<StatusCallback>(callbacks);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : toCall)
					callback.call(Session.this, newState, null);
			}
		});
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}
}
