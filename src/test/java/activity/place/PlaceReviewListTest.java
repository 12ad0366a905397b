/*
 * Tests the review list of a place, opened from its detail by a signed-in user, against a local
 * ApiServer. Like counts are read back from the server through likes(), so each check covers what
 * the server stored, not only what the row shows. The second test passes row 0's view back to the
 * adapter as convertView for row 1, to check that a reused row likes the review it now shows.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.serverList;
import static activity.place.PlaceScreenSteps.texts;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;

import activity.NewMainActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The reviews of Lin's Beef Noodles: jun's (4 stars, no likes) after mei's (5 stars, liked by jun). */
@RunWith(RobolectricTestRunner.class)
public class PlaceReviewListTest {
	private final ApiServer server = new ApiServer();
	/**
	 * URL prefix from start; likes() builds the reviews URL from it.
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
	public void listsTheReviewsLikesOneUnlikesItAndOpensTheWriter() throws Exception {
		NewMainActivity activity = startSignedIn("ana", "secret4");
		openPlace(activity, "Lin's Beef Noodles").getView().findViewById(R.id.allreview).performClick();
		PlaceReviewListFragment screen = waitForTop(activity, PlaceReviewListFragment.class);
		final ListView list = list(screen, R.id.placereviewlist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		// Row 0 has no likes and row 1 has one, the two seeded counts.
		assertEquals(Arrays.asList("Good noodles, long queue.", "Rich broth, tender beef."), texts(list, R.id.placereviewcontent));
		assertEquals(Arrays.asList("0", "1"), texts(list, R.id.review_like_count));

		// Row 0 shows review id 2, whose server count the taps below change.
		final TextView count = (TextView) rows(list).getView(0, null, list).findViewById(R.id.review_like_count);
		count.performClick();
		// The first tap likes and the second unlikes; each wait is on the server's count, after
		// which the shown count must match it.
		waitFor(() -> likes(2) == 1);
		assertEquals("1", count.getText().toString());
		count.performClick();
		waitFor(() -> likes(2) == 0);
		assertEquals("0", count.getText().toString());

		screen.getView().findViewById(R.id.writeReviewButton).performClick();
		assertEquals("Lin's Beef Noodles", waitForTop(activity, WriteReviewFragment.class).place.getTitle());
	}

	@Test
	public void aRowReusedForAnotherReviewLikesThatReview() throws Exception {
		NewMainActivity activity = startSignedIn("ana", "secret4");
		openPlace(activity, "Lin's Beef Noodles").getView().findViewById(R.id.allreview).performClick();
		final ListView list = list(waitForTop(activity, PlaceReviewListFragment.class), R.id.placereviewlist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

		// Row 0's view passed as convertView for row 1; the content check proves the reused view
		// now shows row 1.
		View row = rows(list).getView(1, rows(list).getView(0, null, list), list);
		assertEquals("Rich broth, tender beef.", ((TextView) row.findViewById(R.id.placereviewcontent)).getText().toString());
		row.findViewById(R.id.review_like_count).performClick();
		// Waiting on the sum does not depend on which review got the like; review 1 then must go
		// from 1 to 2 and review 2 stay at 0.
		waitFor(() -> likes(1) + likes(2) == 2);
		assertEquals("likes of mei's review", 2, likes(1));
		assertEquals("likes of jun's review", 0, likes(2));
	}

	/** The number of likes the server holds for a review of the place. */
	private int likes(int review) throws Exception {
		// Reviews of place 1; -1 when no review has the id, which fails every count check that
		// uses it.
		org.json.JSONArray l = serverList(base + "places/1/reviews", "review");
		for (int i = 0; i < l.length(); i++)
			if (l.getJSONObject(i).getInt("id") == review)
				return l.getJSONObject(i).getInt("numberOfLikes");
		return -1;
	}
}
