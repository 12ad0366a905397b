/*
 * Tests the Facebook button of both login screens against the ApiServer. A device Facebook user
 * linked to an account is signed in; an unlinked one lands on a prefilled SignupFragment; a
 * profile that cannot be read, or a cancelled login, brings the form back. Each test reaches a
 * login screen through More row 20, or by liking a review while signed out, then waits on the
 * fragment stack, the latest toast or the saved session in UserSessionPrefs. Two tests set
 * fragment state or arguments by hand to reach a branch the server data does not produce.
 */
package activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.facebook.SettingsFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import lib.api.session.AuthManager;
import lib.facebook.FacebookManager;
import lib.util.UserSessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with Facebook from the login screen: the stand-in session opens as the device's
 * Facebook user (Kai, 1000001 in the server's data), /me is read and GET account/facebook_signin
 * decides.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest extends LoginSteps {

	@Test
	public void knownFacebookUserIsSignedIn() throws Exception {
		// jun's account takes the device's Facebook login, through the app's own calls.
		Context app = RuntimeEnvironment.getApplication();
		// Links Facebook id 1000001 to this account through the app's own API calls.
		assertTrue(AuthManager.getInstance().signIn(app, "jun", "secret2").isOk());
		Bundle link = new Bundle();
		link.putString("fbId", "1000001");
		assertTrue(FacebookManager.getInstance().connectFacebook(app, link).isOk());
		// Clearing the saved session makes the app start signed out, so only the Facebook lookup
		// can sign it in.
		UserSessionPrefs.clear(app);

		startApp();
		tapMoreRow(20);
		click(fragment("login").getView().findViewById(R.id.facebooksignin));
		// Success removes the login fragment, puts SettingsFragment on top and records FACEBOOK as
		// the login type.
		waitFor(() -> top() instanceof SettingsFragment);
		assertNull(fragment("login"));
		assertEquals("jun", UserSessionPrefs.getUsername(main));
		assertEquals(UserSessionPrefs.LoginType.FACEBOOK, UserSessionPrefs.getLoginType(main));
	}

	@Test
	public void unknownFacebookUserGoesToSignUpPrefilled() throws Exception {
		startApp();
		tapMoreRow(20);
		LoginFragment login = (LoginFragment) fragment("login");
		click(login.getView().findViewById(R.id.facebooksignin));
		waitFor(() -> top() instanceof SignupFragment);
		SignupFragment signup = (SignupFragment) top();
		View form = signup.getView();
		// The form is filled from the Facebook profile, with the birthday shown as yyyy/MM/dd and
		// the gender as the app's own string.
		assertEquals("Kai Huang", text(form.findViewById(R.id.textfieldFullName)));
		assertEquals("1992/07/04", text(form.findViewById(R.id.textfieldBirth)));
		assertEquals(main.getString(R.string.str_male), text(form.findViewById(R.id.textfieldGender)));
		// The progress text is hidden again and no session is saved, since the account does not
		// exist yet.
		assertEquals(View.GONE, login.updatingText.getVisibility());
		assertFalse(UserSessionPrefs.isSessionValid(main));

		// The Facebook picture is uploaded as the new account's photo.
		waitFor(() -> signup.photoUri != null && text(form.findViewById(R.id.textfieldHometown)).length() > 0);
		click(form.findViewById(R.id.step));
		waitFor(() -> top() instanceof SignupFragment2);
		assertEquals("Kai Huang", ((SignupFragment2) top()).arguments.getString("name"));
		assertTrue(((SignupFragment2) top()).arguments.containsKey("uploadedPictureId"));
	}

	@Test
	public void facebookSignUpWithoutAGenderShowsTheName() throws Exception {
		// The stand-in's Facebook users all have a gender: the form is shown as FbProfileFetchThread
		// shows it, for a profile that gives only a name.
		startApp();
		tapMoreRow(20);
		// Arguments carrying only a name, shown through ShowSignupRunnable on the UI thread.
		Bundle profile = new Bundle();
		profile.putString("name", "Kai Huang");
		SignupFragment signup = new SignupFragment();
		signup.setArguments(profile);
		main.runOnUiThread(new ShowSignupRunnable(main, signup));
		// Waits until this exact instance is on top and has inflated its view.
		waitFor(() -> top() == signup && signup.getView() != null);
		assertEquals("Kai Huang", text(signup.getView().findViewById(R.id.textfieldFullName)));
		// Without a gender in the arguments the gender field stays empty.
		assertEquals("", text(signup.getView().findViewById(R.id.textfieldGender)));
	}

	@Test
	public void facebookProfileThatCannotBeReadShowsTheFormAgain() throws Exception {
		// Both login screens: the one a like opens and the one of the More tab.
		startApp();
		likeAReviewSignedOut();
		LoginFragment2 login2 = (LoginFragment2) fragment("login");
		// With the server stopped, the profile cannot be read, so the screen must show the failure
		// toast and the form again.
		server.stop();
		click(login2.getView().findViewById(R.id.facebooksignin));
		waitFor(() -> main.getString(R.string.str_fblogin_fail).equals(ShadowToast.getTextOfLatestToast())
				&& login2.loginBody.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login2.updatingText.getVisibility());
		// The pending flag is cleared too, so a later tap can start a new Facebook login.
		assertFalse(login2.facebookLoginPending);

		// Clears the toast so the second wait cannot pass on the first screen's toast.
		ShadowToast.reset();
		tapMoreRow(20);
		LoginFragment login = (LoginFragment) fragment("login");
		click(login.getView().findViewById(R.id.facebooksignin));
		waitFor(() -> main.getString(R.string.str_fblogin_fail).equals(ShadowToast.getTextOfLatestToast())
				&& login.loginBody.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.updatingText.getVisibility());
		assertFalse(login.loginInProgress);
	}

	@Test
	public void cancelledFacebookLoginStops() throws Exception {
		startApp();
		tapMoreRow(20);
		LoginFragment login = (LoginFragment) fragment("login");
		// Puts the screen by hand into the state a running login leaves it in, so the callback has
		// something to undo.
		login.loginInProgress = true;
		login.setLoading(true);
		login.updatingText.setVisibility(View.VISIBLE);
		idle();
		// Calls the screen's session callback directly with a closed-failed state and a cancel
		// exception.
		login.new SessionStatusCallback().call(null, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("cancelled"));
		idle();
		// After the cancel no Facebook session stays active, and the form is shown again.
		assertNull(Session.getActiveSession());
		assertFalse(login.loginInProgress);
		assertEquals(View.VISIBLE, login.loginBody.getVisibility());
		assertEquals(View.GONE, login.updatingText.getVisibility());
	}
}
