/*
 * Tests where each part of a feed row leads. The owner photo opens a profile, and the place title
 * opens the place detail, or a browser on the link for a post. The photo opens a grid, the badge
 * opens a dialog, and Read more expands the text. Fields of the target screens are read through
 * field(), by reflection.
 */
package activity.place;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity.photo.PhotoGridFragment;
import activity.user.UserProfileFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.Place;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a feed row offers: the owner, the place (or the post's link), photos, badge, long text. */
public class NewsFeedRowTest extends NewsFeedTestBase {

	@Test
	public void theOwnerOpensTheProfile() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		rowTitled(feed.listView, "Jun Chen reviewed Longshan Temple").findViewById(R.id.newsfeedOwnerPhoto).performClick();
		// The profile screen holds the row owner's username, "jun".
		assertEquals("jun", field(waitForScreen(UserProfileFragment.class), "username"));
	}

	@Test
	public void thePlaceOpensItsDetailAndAPostItsLink() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		rowTitled(feed.listView, "Jun Chen reviewed Longshan Temple").findViewById(R.id.newsfeedPlaceTitle).performClick();
		PlaceDetailFragment detail = waitForScreen(PlaceDetailFragment.class);
		// The detail receives the place as a Serializable argument under the key "place".
		assertEquals("Longshan Temple", ((Place) detail.getArguments().getSerializable("place")).getTitle());

		// Popping back returns to the feed so another row can be tapped. idle lets the pop run.
		activity.getSupportFragmentManager().popBackStack();
		idle();
		rowTitled(feed.listView, "Weekend guide: Taipei noodles").findViewById(R.id.newsfeedPlaceTitle).performClick();
		// A post's title opens no place detail; it starts an ACTION_VIEW activity instead.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.placeguide.example/articles/1", browse.getDataString());
	}

	@Test
	public void thePhotoOpensTheGrid() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		rowTitled(feed.listView, "Jun Chen visited Longshan Temple").findViewById(R.id.newsfeedPhoto).performClick();
		// The grid gets a one-element array holding the row's photo URL, built on the server's
		// base address.
		assertArrayEquals(new String[] { base + "images/3.png" },
				(String[]) field(waitForScreen(PhotoGridFragment.class), "imageUrls"));
	}

	@Test
	public void theBadgeShowsItsDescription() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		rowTitled(feed.listView, "Jun Chen earned the Explorer badge").findViewById(R.id.newsfeedBadge).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Explorer", shadowOf(dialog).getTitle().toString());
		assertEquals("Check in at 3 places", shadowOf(dialog).getMessage().toString());
		// The positive button dismisses the dialog once the looper has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(false, dialog.isShowing());
	}

	@Test
	public void readMoreShowsTheWholeText() throws Exception {
		String text = "";
		// The 22-character phrase repeats until it reaches 150 characters, which gives 7 copies
		// and 154 characters, longer than the 100 shown before the cut.
		while (text.length() < 150)
			text += "Broth, noodles, beef. ";
		checkIn(text);
		NewsFeedListFragment feed = openNewsFeed();
		View row = rows(feed.listView).get(0);
		// The newest row is this check-in, shown as its first 100 characters followed by "...".
		assertEquals(text.substring(0, 100) + "...", text(row, R.id.newsfeedContent));

		row.findViewById(R.id.newsfeedReadMore).performClick();
		assertEquals(text, text(row, R.id.newsfeedContent));
		// Read more hides itself once the whole text is shown.
		assertEquals(View.GONE, row.findViewById(R.id.newsfeedReadMore).getVisibility());
	}
}
