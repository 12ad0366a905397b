/*
 * Test screen for posting a place review after logging in. The login button starts
 * ReviewLoginThread, which tries a password sign-in and then a Facebook read-permission login.
 * Once the shared static helper reports OPENED, ReviewSessionCallback or onResume issues a me
 * request; ReviewUserCallback then starts ReviewTokenThread, which calls loginWithToken. The post
 * button starts ReviewPostThread, which calls postReview with the text field's contents.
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

public class TestPostReview extends Activity {
	
	/**
	 * Static and package-private, so ReviewLoginThread and ReviewUserCallback reach the same
	 * helper through the class name. The cast throws ClassCastException if getInstance returns
	 * another type.
	 */
	static FacebookSessionManager sessionHelper = (FacebookSessionManager) FacebookSessionManager.getInstance();
	
	/**
	 * Package-private so that ReviewLoginThread can read these credentials for the AuthManager
	 * sign-in.
	 */
	String username = "testuser2";
    String password = "YOUR_PASSWORD";
    
	private Button postButton;
	private Button loginButton;
	/**
	 * Package-private so that ReviewPostThread can read the review text when it runs.
	 */
	TextView reviewText;
	/**
	 * The same instance is added in onStart and removed in onStop, so removal matches what was
	 * registered.
	 */
	private StatusCallback statusCallback = new ReviewSessionCallback();
	
	/**
	 * Sends review and rating as strings, plus share=facebook only when share is true; rating 4,
	 * for example, becomes "4". A JSON or API failure returns null rather than throwing.
	 */
	final ApiResponse postReview(Context context, int id, String comment, int rating,
			boolean share) {

		ApiResponse result = null;

		final Bundle data = new Bundle();
		data.putString("review", comment);
		data.putString("rating", new Integer(rating).toString());
		if (share) {

			data.putString("share", "facebook");
		}
		try {

			result = PlacesApi.getInstance().postPlaceReviews(this, id, data);

		} catch (JSONException | ApiException e) {

			result = null;
		}
		return result;
	}
	
	/**
	 * Sends the token and expiry string to FacebookManager.loginWithFacebook and returns the
	 * response, or null if it throws a JSON, API or date-parse exception.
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
	 * Unlike the check-in callback, this one prints nothing and ignores every state other than
	 * OPENED; it reads the helper's state rather than its state argument.
	 */
	class ReviewSessionCallback implements StatusCallback {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (sessionHelper.getState().equals(SessionState.OPENED)) {
				
				requestMe(session);
			}
		}

	}
	
	/**
	 * Issues an asynchronous Graph me request whose result is handled by a new ReviewUserCallback
	 * for this activity.
	 */
	private void requestMe(Session session) {
		
		Request.executeMeRequestAsync(session, new ReviewUserCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is passed on to the helper after the default handling.
		sessionHelper.handleActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.taiwanyolib_testpostreview);
		
		reviewText = (TextView) findViewById(Ids.reviewcontent);
		reviewText.setText("Test place review");
		
		postButton = (Button) findViewById(Ids.btn_postreview);
		postButton.setOnClickListener(new ReviewPostClickListener(this));
		
		loginButton = (Button) findViewById(Ids.btn_login);
		loginButton.setOnClickListener(new ReviewLoginClickListener(this));
		
		// Restores an earlier login from savedInstanceState, which is null on first launch, and
		// attaches statusCallback.
		sessionHelper.restoreLogin(this, savedInstanceState, statusCallback);
	}
	
	@Override
    protected void onResume() {
        super.onResume();

        // When the session is already open, the me request runs again on every resume, using the
        // SDK's active session.
        if (sessionHelper.getState().equals(SessionState.OPENED)) {

            requestMe(Session.getActiveSession());
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the session into outState so that restoreLogin in onCreate can pick it up after
		// recreation.
		sessionHelper.saveSession(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Matched by removal in onStop, so status changes are only delivered while the activity is
		// started.
		sessionHelper.addStatusCallback(statusCallback);
	}

	@Override
	protected void onStop() {
		super.onStop();

		sessionHelper.removeStatusCallback(statusCallback);
	}
}
