/*
 * Drives the profile editor through the main activity the shared steps hold. Each test signs in,
 * opens the editor from the own profile and waits until the form is filled from the account. It
 * then works the pickers and dialogs, taps submit, and reads back the account and the message the
 * app showed. For photos, a picker item starts an activity for result, and the test answers it
 * through the shadow activity. The saved photo URLs are then downloaded and compared byte for byte
 * with the gallery file. choose, pick and download are local helpers, and the rest comes from the
 * inherited steps.
 */
package activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.place.PhotoStoreProvider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Editing the own profile (mei): the name, gender, birthday and hometown pickers, photo and cover
 * from the gallery, the camera or Facebook, and saving them to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends UserSteps {

	@Test
	public void thePickersFillTheFormAndSaveWritesTheAccount() throws Exception {
		startSignedIn("mei", "secret1");
		EditUserProfileFragment edit = openEditProfile();
		// The form starts with the stored account values. The stored birthday uses dashes, while a
		// date picked later shows with slashes.
		assertEquals("Mei Lin", text(edit.nicknameInput));
		assertEquals("1990-03-14", text(edit.birthdayInput));
		assertEquals(main.getString(R.string.str_female), text(edit.sexInput));
		assertEquals("台北市", text(edit.livingPlaceInput));

		type(edit.nicknameInput, "Mei Wu");
		click(edit.sexInput);
		// Item 0 of the gender dialog must put the male text in the field.
		shadowOf((AlertDialog) dialog("GenderPicker")).clickOnItem(0);
		assertEquals(main.getString(R.string.str_male), text(edit.sexInput));
		click(edit.birthdayInput);
		DatePickerDialog date = (DatePickerDialog) dialog("DatePicker");
		// DatePickerDialog months are zero-based, so 6 is July. The field then shows 1991/07/09,
		// and the account stores 1991-07-09.
		date.updateDate(1991, 6, 9);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1991/07/09", text(edit.birthdayInput));
		click(edit.livingPlaceInput);
		AlertDialog hometown = (AlertDialog) dialog("HometownPicker");
		// City 2 and district 3 are picked. The expected text comes from the cities array and the
		// taipei_county_districts array, so city 2 must be the city whose districts that array
		// lists.
		pick((ListView) hometown.findViewById(R.id.cities), 2);
		pick((ListView) hometown.findViewById(R.id.districts), 3);
		click(hometown.getButton(DialogInterface.BUTTON_POSITIVE));
		String place = main.getResources().getStringArray(R.array.cities)[2] + ", "
				+ main.getResources().getStringArray(R.array.taipei_county_districts)[3];
		assertEquals(place, text(edit.livingPlaceInput));
		// Reopening must preselect the city saved a moment ago. Cancel then leaves the field
		// unchanged.
		click(edit.livingPlaceInput);
		AlertDialog again = (AlertDialog) dialog("HometownPicker");
		assertEquals(2, ((ListView) again.findViewById(R.id.cities)).getCheckedItemPosition());
		click(again.getButton(DialogInterface.BUTTON_NEGATIVE));

		// On save, the account must hold the new name, the word "male", the dashed birthday and
		// the hometown exactly as the field showed it.
		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals(main.getString(R.string.str_dialog_edit_profile_update_success_message), returnedMessage());
		JSONObject account = account();
		assertEquals("Mei Wu", account.getString("fullName"));
		assertEquals("male", account.getString("gender"));
		assertEquals("1991-07-09", account.getString("birthday"));
		assertEquals(place, account.getString("hometown"));
		// profileOf waits until a profile with the new name is on top, so a save that does not
		// return to the profile fails here.
		profileOf("Mei Wu");
	}

	@Test
	public void aPhotoFromTheGalleryAndACoverFromTheCameraAreUploadedOnSave() throws Exception {
		// Both uploads are later compared with this one file, so the camera path is expected to
		// yield the same bytes as the gallery.
		File photo = PhotoStoreProvider.galleryWithOnePhoto();
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Reports a camera feature and registers an activity for ACTION_IMAGE_CAPTURE, so the
		// capture intent resolves under Robolectric.
		packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		packages.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		startSignedIn("mei", "secret1");
		// The account is read before editing so the URLs can be compared after the upload.
		JSONObject before = account();
		EditUserProfileFragment edit = openEditProfile();

		// Item 1 of the photo picker opens the gallery with ACTION_PICK. The result hands back a
		// content URI of the gallery's one photo.
		ShadowActivity.IntentForResult gallery = choose(edit.userPhotoView, "UserPhotoPicker", 1);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult shot = choose(edit.coverPhotoView, "CoverPhotoPicker", 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The capture result comes back with a null data intent. The saved cover must still match
		// the gallery file.
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);

		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals(main.getString(R.string.str_dialog_edit_profile_update_success_message), returnedMessage());
		JSONObject after = account();
		// Changed URLs show that both images were uploaded, not that the old ones were kept.
		assertNotEquals(before.getJSONObject("photo").getString("url"), after.getJSONObject("photo").getString("url"));
		assertNotEquals(before.getJSONObject("coverPhoto").getString("url"), after.getJSONObject("coverPhoto").getString("url"));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(after.getJSONObject("photo").getString("url")));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(after.getJSONObject("coverPhoto").getString("url")));
	}

	@Test
	public void aCancelledGalleryPickKeepsThePhotoPickedBefore() throws Exception {
		File photo = PhotoStoreProvider.galleryWithOnePhoto();
		startSignedIn("mei", "secret1");
		EditUserProfileFragment edit = openEditProfile();
		ShadowActivity.IntentForResult gallery = choose(edit.userPhotoView, "UserPhotoPicker", 1);
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// A second gallery pick is cancelled with RESULT_CANCELED and no data. Save must still
		// upload the bytes of the first pick.
		gallery = choose(edit.userPhotoView, "UserPhotoPicker", 1);
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);

		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals(main.getString(R.string.str_dialog_edit_profile_update_success_message), returnedMessage());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), download(account().getJSONObject("photo").getString("url")));
	}

	@Test
	public void facebookPictureAndCoverAskToConnectFirstThenAreSentAsTheirUrls() throws Exception {
		startSignedIn("mei", "secret1");
		// With setCanRead false, Facebook item 2 shows the connect message instead of choosing the
		// picture.
		UserSessionPrefs.setCanRead(main, false);
		EditUserProfileFragment edit = openEditProfile();
		choose(edit.userPhotoView, "UserPhotoPicker", 2);
		assertEquals(main.getString(R.string.str_facebook_login_message), returnedMessage());

		UserSessionPrefs.setCanRead(main, true);
		UserSessionPrefs.setFbId(main, "1000002");
		choose(edit.userPhotoView, "UserPhotoPicker", 2);
		// waitFor polls until the fragment's flag is set, because the choice does not take effect
		// within the click itself.
		waitFor(() -> edit.useFacebookPicture);
		choose(edit.coverPhotoView, "CoverPhotoPicker", 2);
		waitFor(() -> edit.useFacebookCover);

		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals(main.getString(R.string.str_dialog_edit_profile_update_success_message), returnedMessage());
		// The saved URLs are api.base.url plus a name built from the fb id set above: fb-1000002
		// for the photo and fbcover-1000002 for the cover.
		String base = System.getProperty("api.base.url");
		assertEquals(base + "images/fb-1000002.png", account().getJSONObject("photo").getString("url"));
		assertEquals(base + "images/fbcover-1000002.png", account().getJSONObject("coverPhoto").getString("url"));
	}

	@Test
	public void anInvalidOrTakenUsernameIsNotSaved() throws Exception {
		startSignedIn("mei", "secret1");
		EditUserProfileFragment edit = openEditProfile();
		type(edit.nicknameInput, "Mei Wu");
		// "mei!" fails the account check. The input error shows and nothing is written, so the
		// full name stays old although it was changed too.
		type(edit.accountInput, "mei!");
		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals(main.getString(R.string.str_dialog_account_input_error_warning), returnedMessage());
		assertEquals("Mei Lin", account().getString("fullName"));

		// A well-formed but taken name reaches the server. Its error text is shown as is, the
		// username stays, and the editor remains on top.
		type(edit.accountInput, "jun");
		click(edit.getView().findViewById(R.id.edit_profile_submit));
		assertEquals("jun is taken", returnedMessage());
		assertEquals("mei", account().getString("username"));
		assertTrue(top() instanceof EditUserProfileFragment);
	}

	@Test
	public void theHometownOkIsEnabledOnlyOnceADistrictOfTheTappedCityIsPicked() throws Exception {
		startSignedIn("mei", "secret1");
		EditUserProfileFragment edit = openEditProfile();
		click(edit.livingPlaceInput);
		AlertDialog hometown = (AlertDialog) dialog("HometownPicker");
		ListView cities = (ListView) hometown.findViewById(R.id.cities), districts = (ListView) hometown.findViewById(R.id.districts);
		Button ok = hometown.getButton(DialogInterface.BUTTON_POSITIVE);
		// At the start, OK is enabled exactly when both a city and a district are checked,
		// whatever hometown was preselected.
		assertEquals(cities.getCheckedItemPosition() != -1 && districts.getCheckedItemPosition() != -1, ok.isEnabled());
		pick(cities, 2);
		assertFalse(ok.isEnabled());
		pick(districts, 3);
		assertTrue(ok.isEnabled());
		// Tapping another city disables OK again until a district of that city is picked.
		pick(cities, 4);
		assertFalse(ok.isEnabled());
	}

	/** Own profile, Edit, once the form holds the account. */
	private EditUserProfileFragment openEditProfile() throws Exception {
		// The username is read first, so the wait can tell when the editor's account field has
		// been filled from the account.
		String username = UserSessionPrefs.getUsername(RuntimeEnvironment.getApplication());
		click(openOwnProfile(account().getString("fullName")).editProfileButton);
		waitFor(() -> top() instanceof EditUserProfileFragment && username.equals(text(((EditUserProfileFragment) top()).accountInput)));
		return (EditUserProfileFragment) top();
	}

	/** Taps the photo view and the picker's item; returns the activity it started, if any. */
	private ShadowActivity.IntentForResult choose(android.view.View view, String picker, int item) throws Exception {
		click(view);
		Dialog dialog = dialog(picker);
		shadowOf((AlertDialog) dialog).clickOnItem(item);
		// Returns null when the item started no activity, as for the Facebook item.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static void pick(ListView list, int position) {
		// performItemClick with a freshly built row fires the item listener and, in a choice-mode
		// list, checks that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static byte[] download(String url) throws Exception {
		// Fetches the uploaded file as the server serves it, for the byte comparison.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
