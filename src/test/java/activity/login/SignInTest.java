/*
 * Tests username and password sign-in through LoginDialogFragment, opened from the More tab's
 * LoginFragment and from the LoginFragment2 that a like opens while signed out; it also covers the
 * forgotten-password request, sign-out and recreating the activity with the dialog open. Results
 * are checked through toasts, UserSessionPrefs, the feedback dialog and the fragment on top. Two
 * tests build the activity through an ActivityController they keep, so that they can recreate it
 * mid-dialog.
 */
package activity.login;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.facebook.SettingsFragment;
import activity.home.HomeFragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.time.Duration;

import lib.api.session.AuthManager;
import lib.util.UserSessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with a username and password on both login screens, the forgotten-password request
 * and signing out, from NewMainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends LoginSteps {

	@Test
	public void signInOpensTheScreenThatAskedForIt() throws Exception {
		startApp();
		tapMoreRow(20);
		LoginFragment login = (LoginFragment) fragment("login");
		click(login.getView().findViewById(R.id.login));
		Dialog dialog = dialog("LoginDialogFragment");
		View submit = dialog.findViewById(R.id.positiveBtnText);
		// Submit starts disabled while the fields are empty.
		assertFalse(submit.isEnabled());
		type(dialog.findViewById(R.id.email), "jun");
		type(dialog.findViewById(R.id.password), "wrong");
		click(submit);
		// A wrong password shows the failure toast, brings the form back and saves no session.
		waitFor(() -> main.getString(R.string.str_login_fail).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> login.loginBody.getVisibility() == View.VISIBLE);
		assertFalse(UserSessionPrefs.isSessionValid(main));

		// Opens the dialog again from the same screen; success removes the login fragment and
		// shows SettingsFragment.
		signInWithDialog("jun", "secret2");
		waitFor(() -> top() instanceof SettingsFragment);
		assertNull(fragment("login"));
		assertEquals("jun", UserSessionPrefs.getUsername(main));
	}

	@Test
	public void signInFromALikeRebuildsTheFeedOnOneCall() throws Exception {
		startApp();
		HomeFragment home = (HomeFragment) fragment("HomeFragment");
		likeAReviewSignedOut();
		// A device has been up for more than the 1.5 s that a double back press takes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		signInWithDialog("mei", "wrong");
		waitFor(() -> main.getString(R.string.str_login_fail).equals(ShadowToast.getTextOfLatestToast()));
		// A failed attempt leaves LoginFragment2 in place for the next try.
		assertTrue(fragment("login") instanceof LoginFragment2);
		signInWithDialog("mei", "secret1");
		waitFor(() -> fragment("login") == null);
		assertTrue(UserSessionPrefs.isSessionValid(main));
		// The home instance captured before the sign-in has been replaced, which is how a rebuilt
		// feed shows.
		assertNotSame(home, fragment("HomeFragment"));
	}

	@Test
	public void theSignInDialogOfTheLoginScreenStaysWhenTheActivityIsRecreated() throws Exception {
		// The controller is kept so recreateAtTheDialog can recreate this same activity.
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = controller.get();
		idle();
		tapMoreRow(20);
		click(fragment("login").getView().findViewById(R.id.login));
		// Only the username is typed before recreation, so the check in recreateAtTheDialog can
		// see it survive.
		type(dialog("LoginDialogFragment").findViewById(R.id.email), "jun");

		Dialog dialog = recreateAtTheDialog(controller, "jun");
		type(dialog.findViewById(R.id.password), "secret2");
		click(dialog.findViewById(R.id.positiveBtnText));
		// The restored dialog must still be able to sign in.
		waitFor(() -> UserSessionPrefs.isSessionValid(main));
	}

	@Test
	public void theSignInDialogOfALikeStaysWhenTheActivityIsRecreated() throws Exception {
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = controller.get();
		likeAReviewSignedOut();
		click(fragment("login").getView().findViewById(R.id.login));
		type(dialog("LoginDialogFragment").findViewById(R.id.email), "mei");

		Dialog dialog = recreateAtTheDialog(controller, "mei");
		// The restored dialog signs in for the restored login screen, which rebuilds the feed.
		Fragment shown = fragment("HomeFragment");
		type(dialog.findViewById(R.id.password), "secret1");
		click(dialog.findViewById(R.id.positiveBtnText));
		waitFor(() -> fragment("HomeFragment") != shown
				&& ((ListView) fragment("HomeFragment").getView().findViewById(R.id.home_list)).getAdapter().getCount() > 1);
		assertTrue(UserSessionPrefs.isSessionValid(main));
	}

	/**
	 * Recreates the activity, as a rotation does, once the screens have loaded, and takes the
	 * restored sign-in dialog, which still shows the name typed.
	 */
	private Dialog recreateAtTheDialog(ActivityController<NewMainActivity> controller, String typed) throws Exception {
		// Lets pending background work end before the recreate.
		finishWork();
		controller.recreate();
		// recreate() makes a new activity instance; main must point at it for the tag lookups to
		// see the restored fragments.
		main = controller.get();
		Dialog dialog = dialog("LoginDialogFragment");
		assertTrue(dialog.isShowing());
		assertEquals(typed, text(dialog.findViewById(R.id.email)));
		return dialog;
	}

	@Test
	public void forgotPasswordAsksForTheNameTyped() throws Exception {
		startApp();
		tapMoreRow(20);
		click(fragment("login").getView().findViewById(R.id.login));
		Dialog dialog = dialog("LoginDialogFragment");
		click(dialog.findViewById(R.id.forgetPassword));
		// With the field empty the request is refused with the empty-name message.
		assertEquals(main.getString(R.string.str_forgot_password_empty), returnedMessage());
		type(dialog.findViewById(R.id.email), "nobody");
		click(dialog.findViewById(R.id.forgetPassword));
		// An unknown name gets the error message.
		assertEquals(main.getString(R.string.str_forgot_password_error), returnedMessage());
		type(dialog.findViewById(R.id.email), "jun@example.com");
		click(dialog.findViewById(R.id.forgetPassword));
		// An e-mail address is accepted in the username field, and a known one gets the sent
		// message.
		assertEquals(main.getString(R.string.str_forgot_password_sent), returnedMessage());
	}

	@Test
	public void signOutEndsTheSession() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "jun", "secret2").isOk());
		startApp();
		// Row 22 signs out: the session ends and Home is back on top.
		tapMoreRow(22);
		assertFalse(UserSessionPrefs.isSessionValid(main));
		assertTrue(top() instanceof HomeFragment);
		tapMoreRow(20);
		// Afterwards row 20 opens LoginFragment again instead of the settings.
		assertTrue(fragment("login") instanceof LoginFragment);
	}
}
