/*
 * Tests the place detail of the seeded Lin's Beef Noodles, plus one other place. It covers the
 * shown fields and the collapsible description, and the confirm dialogs that start a dialer,
 * browser or map. It also covers the bookmark toggled on the server, the share dialog's copy and
 * blog search, rows leading to other screens, and a failed refresh. Tests build their own
 * NewMainActivity, or one started signed in through startSignedIn when a user is needed. tearDown
 * drains background work with finishWork before stopping the server.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.dialog;
import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.row;
import static activity.place.PlaceScreenSteps.serverList;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.user.UserProfileFragment;

import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The detail of Lin's Beef Noodles (seed: three check-ins by two users, two reviews, two phones, a
 * website; mei is its mayor), reached from the popular list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
	private final ApiServer server = new ApiServer();
	/**
	 * The base URL returned by server.start, used to build the bookmarks address.
	 */
	private String base;

	@Before
	public void setUp() throws Exception {
		base = server.start();
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void showsThePlaceAndItsDescriptionExpands() throws Exception {
		PlaceDetailFragment detail = openPlace(Robolectric.buildActivity(NewMainActivity.class).setup().get(), "Lin's Beef Noodles");
		assertEquals("02-2700-1234", text(detail, R.id.phoneText));
		assertEquals("02-2700-5678", text(detail, R.id.phoneText2));
		assertEquals("http://noodles.example", text(detail, R.id.websiteText));
		assertEquals("台北市忠孝東路四段100號", text(detail, R.id.addressText));
		// 3 check-ins in total against 2 distinct users, matching the seed.
		assertEquals("3", text(detail, R.id.checkinCount));
		assertEquals("2", text(detail, R.id.icUniqueCheckinCount));

		TextView description = (TextView) detail.getView().findViewById(R.id.placeDescriptionContent);
		// The first tap lifts the line limit to Integer.MAX_VALUE, and the second restores 3
		// lines.
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		description.performClick();
		assertEquals(3, description.getMaxLines());
	}

	@Test
	public void eachPhoneRowDialsItsOwnNumberAndTheOtherRowsOpenTheirApps() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		PlaceDetailFragment detail = openPlace(activity, "Lin's Beef Noodles");

		// Each phone row dials its own number, so phone2 must not reuse the first number.
		assertEquals("tel:02-2700-1234", confirm(activity, detail, R.id.phone).getData().toString());
		assertEquals("tel:02-2700-5678", confirm(activity, detail, R.id.phone2).getData().toString());
		assertEquals("http://noodles.example", confirm(activity, detail, R.id.placeWebSite).getData().toString());
		// The map intent ends with the place's coordinates as the destination address.
		assertTrue(confirm(activity, detail, R.id.address).getData().toString().endsWith("&daddr=25.0418,121.5437"));
	}

	@Test
	public void theBookmarkTurnsOnAndOffOnTheServer() throws Exception {
		NewMainActivity activity = startSignedIn("ana", "secret4");
		final PlaceDetailFragment detail = openPlace(activity, "Lin's Beef Noodles");
		final String bookmarks = base + "users/ana/bookmarks";
		// serverList reads ana's bookmarks straight from the server; she starts with none.
		assertEquals(0, serverList(bookmarks, "place").length());
		// the screen asks the server for the bookmark state when it opens; let that answer land
		finishWork();

		// each tap's worker ends and the icon it posts is shown before the next tap
		detail.likeButton.performClick();
		finishWork();
		assertEquals(1, serverList(bookmarks, "place").length());
		// hasPlace agrees with the server after each tap.
		assertTrue(detail.hasPlace());
		// Drawable level 1 means bookmarked and level 0 means not bookmarked, as the two taps
		// show.
		assertEquals(1, detail.likeButton.getDrawable().getLevel());

		detail.likeButton.performClick();
		finishWork();
		assertEquals(0, serverList(bookmarks, "place").length());
		assertFalse(detail.hasPlace());
		assertEquals(0, detail.likeButton.getDrawable().getLevel());
	}

	@Test
	public void theShareDialogCopiesThePlace() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		PlaceDetailFragment detail = openPlace(activity, "Lin's Beef Noodles");
		detail.getView().findViewById(R.id.place_detail_share_button).performClick();
		// The dialog fragment is added through the main looper, so the looper idles before the
		// lookup.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		dialog(activity, "PlaceShareDialogFragment").findViewById(R.id.copy).performClick();

		// Uses android.text.ClipboardManager, whose getText returns the copied CharSequence.
		String copied = ((ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copy begins with the title, the address and the first phone, each on its own line;
		// later text is not checked.
		assertTrue(copied.startsWith("Lin's Beef Noodles\n台北市忠孝東路四段100號\n02-2700-1234\n"));
	}

	@Test
	public void theBlogSearchLooksForTheWholeTitle() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The "&" in this title tests the encoding of the search query.
		PlaceDetailFragment detail = openPlace(activity, "Chen & Wu Law Office");
		detail.getView().findViewById(R.id.place_detail_share_button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		dialog(activity, "PlaceShareDialogFragment").findViewById(R.id.blog).performClick();

		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// getQueryParameter decodes the query, so an unencoded "&" would cut q off at "Chen ".
		assertEquals("Chen & Wu Law Office", search.getData().getQueryParameter("q"));
	}

	@Test
	public void countsReviewsAndMayorRowsOpenTheirScreens() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		PlaceDetailFragment detail = openPlace(activity, "Lin's Beef Noodles");

		tapAndBack(activity, detail, R.id.icCheckinButton, PlaceCheckinListFragment.class);
		tapAndBack(activity, detail, R.id.icUniqueCheckinButton, PlaceUniqueCheckinListFragment.class);
		tapAndBack(activity, detail, R.id.allreview, PlaceReviewListFragment.class);
		tapAndBack(activity, detail, R.id.mayor, UserProfileFragment.class);
	}
	@Test
	public void aPlaceTheServerCannotRefreshSaysSoAndShowsWhatTheListHad() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// More row 4 opens a place list whose rows lead to the detail.
		final ListView list = list(openMoreRow(activity, 4, PlaceListFragment.class), R.id.placelist);
		waitFor(() -> row(list, "Lin's Beef Noodles") != null);
		// Stopping the server after the list has loaded makes only the detail's own fetch fail.
		server.stop();
		row(list, "Lin's Beef Noodles").performClick();
		final PlaceDetailFragment detail = waitForTop(activity, PlaceDetailFragment.class);
		// The detail still becomes visible with the place from the list, and the spinner is
		// hidden.
		waitFor(() -> detail.getView().findViewById(R.id.placedetail).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.getView().findViewById(R.id.progressbar_circular).getVisibility());
		assertEquals("Lin's Beef Noodles", text(detail, R.id.placeTitle));
		assertEquals(activity.getString(R.string.str_load_failed), ShadowToast.getTextOfLatestToast());
	}

	private static String text(PlaceDetailFragment detail, int id) {
		// The view under id must be a TextView, or the cast throws.
		return ((TextView) detail.getView().findViewById(id)).getText().toString();
	}

	/** Taps a row of the detail, confirms its dialog and returns the app it starts. */
	private static Intent confirm(NewMainActivity activity, PlaceDetailFragment detail, int row) throws Exception {
		detail.getView().findViewById(row).performClick();
		// idleFor runs tasks posted up to 100 ms ahead, which is needed before the dialog can be
		// found.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// The dialog must show a visible positive button, because the app is started only from
		// that button.
		View ok = dialog(activity, "ReturnedMessageDialog").findViewById(R.id.positive_button_layout);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each call to confirm returns the one its
		// own row started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void tapAndBack(NewMainActivity activity, PlaceDetailFragment detail, int row, Class<?> screen) throws Exception {
		detail.getView().findViewById(row).performClick();
		waitForTop(activity, screen);
		// popBackStackImmediate pops synchronously, so the detail is on top again for the next
		// tapAndBack.
		activity.getSupportFragmentManager().popBackStackImmediate();
	}
}
