/*
 * Test screen for posting a place check-in after a combined account and Facebook login. The login
 * button starts CheckinPostThread. When the shared static session helper reports OPENED,
 * CheckinSessionCallback or onResume fires a me request; CheckinUserCallback then reads the token,
 * and CheckinTokenThread calls loginWithToken. statusCallback is registered with the helper in
 * onStart and removed in onStop. onCreate restores any saved session and onSaveInstanceState
 * stores it.
 */
package activity.test;

import android.app.Activity;
import android.content.Context;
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
import lib.api.categories.PlacesApi;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;

public class TestPostCheckin extends Activity {
	
	/**
	 * Static, so the threads and callbacks in this package reach the same helper through the class
	 * name. The cast throws ClassCastException if getInstance returns a different type.
	 */
	static FacebookSessionManager sessionHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();
	
	/**
	 * Package-private so that CheckinPostThread can read these credentials for the password
	 * sign-in.
	 */
	String username = "testuser2";
    String password = "YOUR_PASSWORD";
    
	private Button postButton;
	private Button loginButton;
	TextView checkinText;
	/**
	 * A single callback instance per activity, so the object added in onStart is the same one
	 * removed in onStop.
	 */
	private StatusCallback statusCallback = new CheckinSessionCallback();
	
	/**
	 * Every field is stored as a string: message, lat, long, accuracy and, only when share is
	 * true, share=facebook. For example, accuracy 20 is stored as "20". Any JSON or API failure
	 * returns null instead of throwing, so callers must handle a null result.
	 */
	final ApiResponse postCheckin(Context context, int id, String message, double lat, double lng, int accuracy,
			boolean share) {

		ApiResponse result = null;

		final Bundle data = new Bundle();
		data.putString("message", message);
		// Double.toString writes a whole number with a trailing .0, so a lat of 25 is sent as
		// "25.0".
		data.putString("lat", new Double(lat).toString());
		data.putString("long", new Double(lng).toString());
		data.putString("accuracy", new Integer(accuracy).toString());
		if (share) {

			data.putString("share", "facebook");
		}
		try {

			result = PlacesApi.getInstance().postPlaceCheckins(this, id, data);

		} catch (JSONException | ApiException e) {

			result = null;
		}
		return result;
	}
	
	/**
	 * Sends the Facebook token and expiry string to FacebookManager.loginWithFacebook and returns
	 * its response, or null on a JSON, API or date-parse failure. CheckinTokenThread calls it off
	 * the UI thread.
	 */
	final ApiResponse loginWithToken(String token, String expires) {

        ApiResponse result = null;

        final Bundle data = new Bundle();

        data.putString("token", token);
        data.putString("expires", expires);

        try {

            result = FacebookManager.getInstance().loginWithFacebook(this, data);

        } catch (JSONException | ApiException | DateParseException e) {

            result = null;
        }

        return result;
    }
	
	/**
	 * An inner class rather than a static one, so it can call this activity's requestMe. It checks
	 * the helper's state, not the state argument it receives.
	 */
	class CheckinSessionCallback implements StatusCallback {
		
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
	 * Starts an asynchronous Graph me request whose result goes to a new CheckinUserCallback bound
	 * to this activity.
	 */
	private void requestMe(Session session) {
		
		Request.executeMeRequestAsync(session, new CheckinUserCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is forwarded to the session helper after the default handling, so
		// results meant for the Facebook login reach it.
		sessionHelper.handleActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.taiwanyolib_testpostcheckin);
		
		checkinText = (TextView) findViewById(Ids.checkincontent);
		checkinText.setText("Test place checkin");
		
		postButton = (Button) findViewById(Ids.btn_postcheckin);
		postButton.setOnClickListener(new PostCheckinClickListener(this));
		
		loginButton = (Button) findViewById(Ids.btn_login);
		loginButton.setOnClickListener(new CheckinButtonListener(this));
		
		// Hands the saved state and statusCallback to the helper to restore an earlier login;
		// savedInstanceState is null on a first launch.
		sessionHelper.restoreLogin(this, savedInstanceState, statusCallback);
	}
	
	@Override
    protected void onResume() {
        super.onResume();

        // If the session is already open on resume, the me request runs again without waiting for
        // a status change, using the SDK's active session.
        if (sessionHelper.getState().equals(SessionState.OPENED)) {

            requestMe(Session.getActiveSession());
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the session in outState so that onCreate can pass it back to restoreLogin after
		// the activity is recreated.
		sessionHelper.saveSession(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Paired with the removal in onStop, so statusCallback only receives session changes while
		// the activity is started.
		sessionHelper.addStatusCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();

		sessionHelper.removeStatusCallback(statusCallback);
	}
}
