/*
 * Tests the check-in writer of a place against a local ApiServer. setUp sets the photo provider to
 * one gallery photo, signs in, opens the place from the popular list and taps its check-in icon,
 * so each test starts on the writer. Tests attach a photo through the picker dialog and a faked
 * gallery reply, or connect sharing and tag a friend through PickerActivity. They then submit and
 * read the check-ins or the Facebook posts the server stored. Robolectric runs no started activity
 * or service by itself, so their results are fed back by hand through shadows.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.dialog;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.serverList;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;
import service.UploadImageService;

/** Checking in at Longshan Temple as ana, from the place's detail. */
@RunWith(RobolectricTestRunner.class)
public class WriteCheckinTest {
	private final ApiServer server = new ApiServer();
	private String base;
	private NewMainActivity activity;
	private WriteCheckinFragment writer;

	@Before
	public void setUp() throws Exception {
		base = server.start();
		PlaceScreenSteps.resetScreens();
		// Set before any screen opens, so the photo the gallery reply points to can be found.
		PhotoStoreProvider.galleryWithOnePhoto();
		activity = startSignedIn("ana", "secret4");
		openPlace(activity, "Longshan Temple").getView().findViewById(R.id.icCheckin).performClick();
		writer = waitForTop(activity, WriteCheckinFragment.class);
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void aCheckinWithAPhotoAppearsInThePlacesCheckins() throws Exception {
		((EditText) writer.getView().findViewById(R.id.checkinContent)).setText("Lanterns tonight");
		pickFromGallery();
		writer.getView().findViewById(R.id.submit).performClick();
		// Submitting closes the writer back to the detail with a ReturnedMessageDialog; the photo
		// upload is only started as UploadImageService.
		waitFor(() -> top(activity) instanceof PlaceDetailFragment && dialog(activity, "ReturnedMessageDialog") != null);

		// Runs the started service's intent by hand so the photo reaches the server; only then
		// does the check-in carry an image URL.
		Robolectric.buildIntentService(UploadImageService.class, shadowOf(activity).getNextStartedService()).handleIntent();
		// Element 0 is read as the newest check-in of place 2, the temple opened in setUp.
		JSONObject latest = serverList(base + "places/2/checkins", "checkin").getJSONObject(0);
		assertEquals("Lanterns tonight", latest.getString("text"));
		assertEquals("ana", latest.getJSONObject("user").getString("username"));
		assertTrue(latest.getJSONObject("image").getString("url").length() > 0);
	}

	@Test
	public void aTapOnThePhotoClearsIt() throws Exception {
		pickFromGallery();
		assertTrue(writer.hasAttachment);
		// With a photo attached, a tap on the photo box clears it instead of opening the picker.
		writer.getView().findViewById(R.id.imgAttachment).performClick();
		assertFalse(writer.hasAttachment);
		assertNull(writer.attachmentUri);
	}

	@Test
	public void aGalleryPhotoWithoutAFilePathIsKeptByItsContentUri() throws Exception {
		// With the first photo's entry nulled, the writer must keep the picked content URI itself
		// as the attachment.
		PhotoStoreProvider.photos.set(0, null);
		pickFromGallery();
		assertTrue(writer.hasAttachment);
		assertEquals(Uri.parse("content://media/external/images/media/1"), writer.attachmentUri);
	}

	@Test
	public void sharingOnFacebookConnectsAndTheTaggedFriendGoesWithTheCheckin() throws Exception {
		final ImageView share = (ImageView) writer.getView().findViewById(R.id.fbconnect);
		// Drawable level 0 shows sharing off; level 1 after connecting.
		assertEquals(0, share.getDrawable().getLevel());
		share.performClick();
		// Lets the dialog fragment be shown before it is looked up by tag.
		idle();
		((AlertDialog) dialog(activity, "FacebookConnectDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> share.getDrawable().getLevel() == 1 && UserSessionPrefs.isFbConnected(activity));
		assertTrue(UserSessionPrefs.getCanPublish(activity));

		writer.getView().findViewById(R.id.addFriend).performClick();
		// The friend picker is started for a result; the test builds PickerActivity from that
		// intent itself.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
		final ListView friends = listIn(picker.findViewById(R.id.picker_fragment));
		// The friend list is loaded in the background, so the wait ends once it holds its one
		// friend.
		waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are handed back to the activity, which passes them
		// on to the writer.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Mei Lin", writer.selection);

		writer.getView().findViewById(R.id.submit).performClick();
		waitFor(() -> top(activity) instanceof PlaceDetailFragment);
		// The server's store keeps what it posted to Facebook in fbPosts; entry 0 is this
		// check-in's post.
		Map<?, ?> post = (Map<?, ?>) ((List<?>) field(field(server, "store"), "fbPosts")).get(0);
		assertEquals("Mei Lin", post.get("tags"));
	}

	/** Photo box, "Choose from gallery", and the gallery answers with its photo. */
	private void pickFromGallery() {
		writer.getView().findViewById(R.id.imgAttachment).performClick();
		// Shows the PhotoPicker dialog before it is looked up; item 1 is the gallery choice.
		idle();
		shadowOf((AlertDialog) dialog(activity, "PhotoPicker")).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The started intent must be ACTION_PICK before the gallery reply with the content URI is
		// delivered.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	private static ListView listIn(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		// Depth-first: returns the first ListView found among the children, here the picker
		// fragment's list.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (listIn(((ViewGroup) v).getChildAt(i)) != null)
				return listIn(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper; it does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in keeps what it posts to Facebook out of HTTP reach; the test reads it. */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
