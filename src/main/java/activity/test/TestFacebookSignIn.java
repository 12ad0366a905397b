/*
 * Test screen for a Facebook login through a shared session manager. The session is restored in
 * onCreate from the bundle written by onSaveInstanceState. The status callback is registered only
 * between onStart and onStop, and activity results are forwarded so a login flow can finish.
 * Whenever the session is open, on resume or on a status change, the current user is requested
 * asynchronously and handled by FacebookUserCallback.
 */
package activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.places.lib.android.res.R;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import lib.api.session.FacebookSessionManager;

public class TestFacebookSignIn extends Activity {

	private Button authButton;
	private TextView statusView;
	private Session.StatusCallback sessionstatuscallback = new SessionStatusListener();

	/**
	 * Static, so every instance of this screen shares the one manager.
	 */
	static FacebookSessionManager facebookHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.taiwanyolib_testfacebooksignin);
		this.statusView = ((TextView) findViewById(R.id.textview1));
		this.authButton = ((Button) findViewById(R.id.auth));
		this.authButton.setOnClickListener(new FacebookSignInClickListener(this));
		facebookHelper.restoreLogin(this, bundle, sessionstatuscallback);
	}

	@Override
	protected void onStart() {
		super.onStart();
		facebookHelper.addStatusCallback(sessionstatuscallback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		facebookHelper.removeStatusCallback(sessionstatuscallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (facebookHelper.getState().equals(SessionState.OPENED))
			requestMeInfo(Session.getActiveSession());
	}

	private void requestMeInfo(Session session) {
		Request.executeMeRequestAsync(session, new FacebookUserCallback(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.saveSession(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookHelper.handleActivityResult(this, requestCode, resultCode, data);
	}

	class SessionStatusListener implements Session.StatusCallback {
		final TestFacebookSignIn outer = TestFacebookSignIn.this;

		/**
		 * Decides by the manager's state rather than the state argument. Anything other than
		 * OPENED resets the texts and rebinds the button to SignInClickListener.
		 */
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			if (facebookHelper.getState().equals(SessionState.OPENED)) {
				requestMeInfo(session);
			} else {
				statusView.setText("Not Log In!!");
				authButton.setText("Login");
				authButton.setOnClickListener(new SignInClickListener(this));

			}
		}
	}
}
