/*
 * Tests sign-up in two screens: SignupFragment collects photo, birthday, gender and hometown, and
 * SignupFragment2 takes username, e-mail and password, checked as typed and against the server.
 * The full test goes from the login screen's sign-up button to a created, signed-in account, then
 * reads the account back through LoginSteps.account() to check every field reached the server. The
 * other two open the account step directly with showLoginWithBundle and an empty Bundle.
 * fillStepTwo is shared: it types free values, moves focus to trigger the server checks, and waits
 * for both availability flags.
 */
package activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.facebook.SettingsFragment;
import activity.place.PhotoStoreProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;


import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up in two steps from the login screen: photo, birthday, gender and hometown, then the
 * account with its checks as typed; the new account is created and signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends LoginSteps {
	@Test
	public void signUpInTwoStepsCreatesTheAccountAndSignsIn() throws Exception {
		// Called before the app starts; the pick result below points at media item 1.
		PhotoStoreProvider.galleryWithOnePhoto();
		startApp();
		tapMoreRow(20);
		click(fragment("login").getView().findViewById(R.id.signup));
		SignupFragment signup = (SignupFragment) top();
		View form = signup.getView();
		type(form.findViewById(R.id.textfieldFullName), "Ann Lee");

		click(form.findViewById(R.id.avatar_layout));
		// Item 1 of the photo picker starts an ACTION_PICK activity for a result, as the next two
		// lines check.
		shadowOf((AlertDialog) dialog("UserPhotoPicker")).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returns the picked image to the activity as a successful result.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// A positive uploadedPictureId marks the photo as uploaded to the server.
		waitFor(() -> signup.uploadedPictureId > 0);

		click(form.findViewById(R.id.textfieldBirth));
		DatePickerDialog date = (DatePickerDialog) dialog("DatePicker");
		// DatePicker months start at 0, so 1990, 0, 5 is 5 January: shown as 1990/01/05 and stored
		// by the server as 1990-01-05.
		date.updateDate(1990, 0, 5);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1990/01/05", text(form.findViewById(R.id.textfieldBirth)));
		click(form.findViewById(R.id.textfieldGender));
		// Item 1 of the gender picker is female, stored as "female".
		shadowOf((AlertDialog) dialog("GenderPicker")).clickOnItem(1);
		idle();
		assertEquals(main.getString(R.string.str_female), text(form.findViewById(R.id.textfieldGender)));
		// The hometown comes from the current location, and the picker changes it.
		waitFor(() -> "台北市, 大安區".equals(text(form.findViewById(R.id.textfieldHometown))));
		click(form.findViewById(R.id.textfieldHometown));
		waitFor(() -> signup.getChildFragmentManager().findFragmentByTag("HometownPicker") != null);
		AlertDialog hometown = (AlertDialog) ((DialogFragment) signup.getChildFragmentManager().findFragmentByTag("HometownPicker")).getDialog();
		ListView cities = (ListView) hometown.findViewById(R.id.cities);
		cities.performItemClick(null, 7, 7);
		ListView districts = (ListView) hometown.findViewById(R.id.districts);
		districts.performItemClick(null, 1, 1);
		click(hometown.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("台中市, 東區", text(form.findViewById(R.id.textfieldHometown)));

		click(form.findViewById(R.id.step));
		waitFor(() -> top() instanceof SignupFragment2);
		SignupFragment2 step2 = fillStepTwo();
		click(step2.getView().findViewById(R.id.step));
		waitFor(() -> top() instanceof SettingsFragment);
		// The username typed in fillStepTwo becomes the signed-in name.
		assertEquals("annlee", UserSessionPrefs.getUsername(main));
		JSONObject created = account();
		assertEquals("Ann Lee", created.getString("fullName"));
		assertEquals("female", created.getString("gender"));
		assertEquals("1990-01-05", created.getString("birthday"));
		assertEquals("台中市, 東區", created.getString("hometown"));
		assertTrue(created.getJSONObject("photo").getString("url").length() > 0);
	}

	@Test
	public void accountStepChecksAsTypedAndRefusesTakenNames() throws Exception {
		startApp();
		main.showLoginWithBundle(new Bundle());
		waitFor(() -> top() instanceof SignupFragment2);
		SignupFragment2 step2 = (SignupFragment2) top();
		View form = step2.getView();
		// The username is checked on each change: the dot is refused, and the counter shows 7 of
		// at most 20 characters.
		type(step2.usernameField, "ann.lee");
		assertEquals(main.getString(R.string.str_char_invalid), text(form.findViewById(R.id.errormsg_username)));
		assertEquals("7/20", text(form.findViewById(R.id.lengthrange_username)));
		type(step2.emailField, "ann@");
		assertEquals(main.getString(R.string.str_format_invalid), text(form.findViewById(R.id.errormsg_email)));
		// A 3-character password gets the minimum-length message filled with 6.
		type(form.findViewById(R.id.textfieldPassword), "abc");
		assertEquals(String.format(main.getString(R.string.str_minstrcount), 6), text(form.findViewById(R.id.errormsg_password)));

		type(step2.usernameField, "mei");
		type(step2.emailField, "jun@example.com");
		type(form.findViewById(R.id.textfieldPassword), "secret9");
		// Moving focus through the three fields triggers the server checks of the username and
		// e-mail, which come back taken.
		step2.usernameField.requestFocus();
		step2.emailField.requestFocus();
		form.findViewById(R.id.textfieldPassword).requestFocus();
		waitFor(() -> main.getString(R.string.str_username_existed).equals(text(form.findViewById(R.id.errormsg_username)))
				&& main.getString(R.string.str_email_existed).equals(text(form.findViewById(R.id.errormsg_email))));
		// With taken names the next button keeps the form shown and SignupFragment2 stays on top.
		click(form.findViewById(R.id.step));
		assertEquals(View.VISIBLE, form.findViewById(R.id.body_scrollview).getVisibility());
		assertTrue(top() instanceof SignupFragment2);
	}

	@Test
	public void anAccountTheServerCannotCreateSaysSo() throws Exception {
		startApp();
		// An empty Bundle opens the login flow straight at the account step, as the wait below
		// shows.
		main.showLoginWithBundle(new Bundle());
		waitFor(() -> top() instanceof SignupFragment2);
		SignupFragment2 step2 = fillStepTwo();
		// Stopping the server makes the create call fail, which must show the failure toast.
		server.stop();
		click(step2.getView().findViewById(R.id.step));
		waitFor(() -> "Create Account Failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Fills the account step on top with a free name and e-mail, once both are checked free. */
	private SignupFragment2 fillStepTwo() throws Exception {
		SignupFragment2 step2 = (SignupFragment2) top();
		type(step2.usernameField, "annlee");
		type(step2.emailField, "ann@example.com");
		type(step2.getView().findViewById(R.id.textfieldPassword), "secret9");
		// Focus changes run the availability checks; the method returns once the server has called
		// both values free.
		step2.usernameField.requestFocus();
		step2.emailField.requestFocus();
		step2.getView().findViewById(R.id.textfieldPassword).requestFocus();
		waitFor(() -> step2.usernameAvailable && step2.emailAvailable);
		return step2;
	}
}
