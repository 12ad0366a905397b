/*
 * Drives the review form of a place's detail screen end to end in Robolectric against a local
 * ApiServer, and each test starts signed in with the form already on top. The first test picks one
 * gallery photo through the photo picker and the multi-select activity, submits a four-star
 * review, runs the upload service by hand and then reads the review back from the server. The
 * second checks the toasts that refuse an incomplete form. The third recreates the activity while
 * each of three dialogs is showing.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.dialog;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.serverList;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedInController;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.multiphotoselect.MultiPhotoSelectActivity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.taiwanyo.places.android.newversion.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import service.UploadImageService;

/** Reviewing Daan Forest Park as ana, from the place's detail. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own server, which setUp
	 * starts and tearDown stops.
	 */
	private final ApiServer server = new ApiServer();
	/**
	 * Server root URL; it ends in a slash, so paths such as "places/3/reviews" are appended
	 * directly.
	 */
	private String base;
	/**
	 * Kept so recreate() can rebuild the activity; activity and writer are read again from it
	 * afterwards.
	 */
	private ActivityController<NewMainActivity> controller;
	private NewMainActivity activity;
	private WriteReviewFragment writer;

	@Before
	public void setUp() throws Exception {
		// start() returns the base URL that the review list is later fetched from.
		base = server.start();
		PlaceScreenSteps.resetScreens();
		controller = startSignedInController("ana", "secret4");
		activity = controller.get();
		// Opens the place's detail and taps its review icon; waitForTop then waits for the form to
		// become the top screen.
		openPlace(activity, "Daan Forest Park").getView().findViewById(R.id.icReview).performClick();
		writer = waitForTop(activity, WriteReviewFragment.class);
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void aFourStarReviewWithAPhotoAppearsInThePlacesReviews() throws Exception {
		File photo = PhotoStoreProvider.galleryWithOnePhoto();
		writer.getView().findViewById(R.id.image_photo_text).performClick();
		// Runs the main looper's queued work so the picker dialog is showing before it is looked
		// up.
		idle();
		// Item 1 of the picker starts the gallery for a result, and the next line captures the
		// intent it started.
		shadowOf((AlertDialog) dialog(activity, "PhotoPicker")).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The gallery is built from the exact intent the app sent, so it sees the same extras.
		MultiPhotoSelectActivity gallery = Robolectric.buildActivity(MultiPhotoSelectActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// Lets the grid adapter fill its cells before child 0 is read.
		idle();
		View cell = grid.getChildAt(0);
		grid.performItemClick(cell, 0, 0);
		idle();
		// The selected picture is marked: its overlay covers it.
		assertEquals(View.VISIBLE, cell.findViewById(R.id.view1).getVisibility());
		// The overlay must have a real height, not just be visible, and that height must equal the
		// image's height.
		assertTrue(cell.findViewById(R.id.view1).getHeight() > 0);
		assertEquals(cell.findViewById(R.id.imageview).getHeight(), cell.findViewById(R.id.view1).getHeight());
		// Finishes the gallery with its result; the next line passes that result code and intent
		// back to the main activity as if the gallery had returned.
		gallery.btnChoosePhotosClick(null);
		shadowOf(activity).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// The form holds the picked file path, which shows the returned result reached the review
		// form.
		assertEquals(photo.getPath(), writer.photoPaths.get(0));

		// The price is typed as the text "200", and the server check below expects it back as the
		// number 200.
		write(4, "Tall trees and a quiet pond", "200");
		writer.getView().findViewById(R.id.submit).performClick();
		idle();
		((AlertDialog) dialog(activity, "DoubleConfirmDialog")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the positive button the app goes back to the detail screen and shows the result
		// dialog; both must be true before the test goes on.
		waitFor(() -> top(activity) instanceof PlaceDetailFragment && dialog(activity, "ReturnedMessageDialog") != null);

		// The photo upload is handed to UploadImageService. Building it from the started-service
		// intent and calling handleIntent runs the upload on the test thread, so the image is on
		// the server before the reviews are read.
		Robolectric.buildIntentService(UploadImageService.class, shadowOf(activity).getNextStartedService()).handleIntent();
		// Index 0 is taken as the newest review.
		JSONObject latest = serverList(base + "places/3/reviews", "review").getJSONObject(0);
		assertEquals("Tall trees and a quiet pond", latest.getString("text"));
		assertEquals(4, latest.getInt("rating"));
		assertEquals(200, latest.getInt("price"));
		// Only checks that the images object carries a URL, not what the URL is.
		assertTrue(latest.getJSONObject("images").toString().contains("url"));
	}

	@Test
	public void anIncompleteReviewIsRefusedAndNothingIsSent() throws Exception {
		writer.getView().findViewById(R.id.submit).performClick();
		// With no rating set, submit is refused with the rating toast.
		assertEquals(writer.getString(R.string.str_please_select_rating_phrase), ShadowToast.getTextOfLatestToast());

		// A rating with empty text and an empty price gives the incomplete-data toast.
		write(3, "", "");
		writer.getView().findViewById(R.id.submit).performClick();
		assertEquals(writer.getString(R.string.str_writereview_data_incomplete), ShadowToast.getTextOfLatestToast());

		// Text made only of spaces gets yet another toast, read after the looper runs.
		write(3, "   ", "");
		writer.getView().findViewById(R.id.submit).performClick();
		idle();
		assertEquals(writer.getString(R.string.str_write_review_again), ShadowToast.getTextOfLatestToast());
		// No confirmation dialog opened and the server still holds the single review it started
		// with, so nothing was sent.
		assertTrue(dialog(activity, "DoubleConfirmDialog") == null);
		assertEquals(1, serverList(base + "places/3/reviews", "review").length());
	}

	@Test
	public void itsDialogsStayWhenTheActivityIsRecreated() throws Exception {
		writer.getView().findViewById(R.id.image_photo_text).performClick();
		idle();
		// Recreates the activity while the photo picker dialog is showing.
		recreate();
		// The restored picker still picks the photos for the restored screen.
		shadowOf((AlertDialog) dialog(activity, "PhotoPicker")).clickOnItem(1);
		assertEquals(MultiPhotoSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The same check for the dialog that offers to connect to Facebook.
		writer.getView().findViewById(R.id.fbconnect).performClick();
		idle();
		recreate();
		AlertDialog connect = (AlertDialog) dialog(activity, "FacebookConnectDialog");
		assertTrue(connect.isShowing());
		assertEquals(writer.getString(R.string.dialog_facebook_connectOrNot), shadowOf(connect).getMessage().toString());
		// The negative button closes it so that the submit below can go ahead.
		connect.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		write(4, "Tall trees and a quiet pond", "200");
		writer.getView().findViewById(R.id.submit).performClick();
		idle();
		// The confirmation dialog must also survive recreation, keeping its message.
		recreate();
		AlertDialog confirm = (AlertDialog) dialog(activity, "DoubleConfirmDialog");
		assertTrue(confirm.isShowing());
		assertEquals(writer.getString(R.string.dialog_confirm_submit), shadowOf(confirm).getMessage().toString());
	}

	/** Recreates the activity, as a rotation does, and takes the restored review screen. */
	private void recreate() throws InterruptedException {
		// Background work is finished before the old activity is torn down.
		finishWork();
		controller.recreate();
		// controller.get() now returns the new activity; the old activity and its fragments are
		// destroyed.
		activity = controller.get();
		// Lets the restored fragments and dialogs attach before they are looked up.
		idle();
		// The old writer belongs to the destroyed activity, so the restored form is found by its
		// tag "WriteReview".
		writer = (WriteReviewFragment) activity.getSupportFragmentManager().findFragmentByTag("WriteReview");
	}

	/**
	 * Fills the form's views directly, without key events; an empty string leaves a field blank.
	 */
	private void write(int stars, String text, String price) {
		((RatingBar) writer.getView().findViewById(R.id.ratingBar1)).setRating(stars);
		((EditText) writer.getView().findViewById(R.id.reviewContent)).setText(text);
		((EditText) writer.getView().findViewById(R.id.avgPrice)).setText(price);
	}

	private static void idle() {
		// Runs every task posted to the main looper that is due now, without moving its clock
		// forward.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
