/*
 * Test screen for member login through Facebook. The login button starts MemberLoginThread, which
 * begins the read-permission login with a MemberSessionCallback. Once the shared helper reports
 * OPENED, that callback or onResume issues a me request. MemberUserCallback starts
 * MemberTokenThread only when FacebookManager reports no valid session, and that thread calls
 * loginWithToken. The session is restored in onCreate and saved in onSaveInstanceState, and
 * statusCallback is registered between onStart and onStop.
 */
package activity.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.d.a.a.a.ResourceIds.Ids;
import com.d.a.a.a.ResourceIds.Layouts;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import lib.api.session.FacebookSessionManager;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;

public class TestYoMemberLogin extends Activity {
	
	/**
	 * Static and package-private, so MemberLoginThread and MemberUserCallback use this same helper
	 * through the class name.
	 */
	static FacebookSessionManager sessionHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();
	
	/**
	 * These are used only to show the credentials in infoText; no password sign-in is made on this
	 * screen.
	 */
	private String username = "testuser5";
    private String password = "YOUR_PASSWORD";
	private TextView infoText;
	private Button loginButton;
	private StatusCallback statusCallback = new MemberSessionCallback();
	
	/**
	 * Synchronized on the activity, so any overlapping MemberTokenThreads run their logins one at
	 * a time. Each exception prints a stack trace and leaves the result null.
	 */
	final synchronized ApiResponse loginWithToken(String token, String expires) {

        ApiResponse result = null;

        final Bundle data = new Bundle();

        data.putString("token", token);
        data.putString("expires", expires);

        try {

            result = FacebookManager.getInstance().loginWithFacebook(this, data);

        } catch (JSONException e) {
        	
        	e.printStackTrace();
        } catch (ApiException apiEx) {
        	apiEx.printStackTrace();
        } catch (DateParseException e) {
        	e.printStackTrace();
        }

        return result;
    }
	
	/**
	 * An inner class so it can call requestMe; the OPENED check uses the helper's state, not the
	 * state argument.
	 */
	class MemberSessionCallback implements StatusCallback {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
			if (sessionHelper.getState().equals(SessionState.OPENED)) {
				
				System.out.println("SessionState.OPENED!!");
				requestMe(session);
				
			} else {
				
				System.out.println("Not SessionState.OPENED!!");
			}
		}

	}
	
	/**
	 * Starts an asynchronous Graph me request whose result goes to a new MemberUserCallback for
	 * this activity.
	 */
	private void requestMe(Session session) {
		
		Request.executeMeRequestAsync(session, new MemberUserCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is forwarded to the session helper after the default handling.
		sessionHelper.handleActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.taiwanyolib_testyomemberlogin);
		
		infoText = (TextView) findViewById(Ids.sample);
		infoText.setText(username + "\n" +
				password);
		
		loginButton = (Button) findViewById(Ids.btn_login);
		loginButton.setOnClickListener(new MemberLoginClickListener(this));
		
		// Restores a saved login, if any, and attaches statusCallback; savedInstanceState is null
		// on a first launch.
		sessionHelper.restoreLogin(this, savedInstanceState, statusCallback);
	}
	
	@Override
    protected void onResume() {
        super.onResume();

        // With a session already open, each resume issues a new me request on the SDK's active
        // session.
        if (sessionHelper.getState().equals(SessionState.OPENED)) {

            requestMe(Session.getActiveSession());
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the session so that restoreLogin can reuse it when the activity is recreated.
		sessionHelper.saveSession(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Paired with onStop, so statusCallback only hears session changes while the activity is
		// started.
		sessionHelper.addStatusCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();

		sessionHelper.removeStatusCallback(statusCallback);
	}
}
