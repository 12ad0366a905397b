/*
 * Tests the like control on a news-feed row. A tap changes the row's count at once, and the base
 * class then polls GET stream until review 5's count on the server matches. Other tests cover a
 * like made while the server is down, a tap while signed out, and a feed rebuilt after login.
 */
package activity.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import activity.login.LoginFragment2;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import org.junit.Test;

/** Liking a review from the feed: POST reviews/{id}/likes, a second tap DELETEs it. */
public class NewsFeedLikeTest extends NewsFeedTestBase {

	@Test
	public void tappingLikeLikesAndTappingAgainUnlikes() throws Exception {
		signIn("jun", "secret2");
		final NewsFeedListFragment feed = openNewsFeed();
		View row = rowTitled(feed.listView, "Mei Lin reviewed Blue Cup Cafe");
		View like = row.findViewById(R.id.newsfeedLikeLayout);

		like.performClick();
		// The row's count changes synchronously on click. waitForLikes then confirms that the
		// server recorded it too.
		assertEquals("1", text(row, R.id.newsfeedLikeCount));
		waitForLikes(5, 1);

		like.performClick();
		assertEquals("0", text(row, R.id.newsfeedLikeCount));
		waitForLikes(5, 0);
		// likeChanged stays true even though the net count has returned to 0.
		assertEquals(true, feed.likeChanged);
	}

	@Test
	public void aLikeTheServerCannotTakeIsRolledBack() throws Exception {
		signIn("jun", "secret2");
		final NewsFeedListFragment feed = openNewsFeed();
		final View row = rowTitled(feed.listView, "Mei Lin reviewed Blue Cup Cafe");
		serverDown();

		row.findViewById(R.id.newsfeedLikeLayout).performClick();
		assertEquals("1", text(row, R.id.newsfeedLikeCount));
		// The row first shows the optimistic 1. Once the failed request's result is posted to the
		// main looper, the count rolls back to 0.
		waitFor(() -> "0".equals(text(row, R.id.newsfeedLikeCount)));
	}

	@Test
	public void likingWhileLoggedOutOpensTheLogin() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		rowTitled(feed.listView, "Mei Lin reviewed Blue Cup Cafe").findViewById(R.id.newsfeedLikeLayout).performClick();
		assertNotNull(waitForScreen(LoginFragment2.class));
		// Review 5 still has 0 likes on the server, so the signed-out tap sent nothing.
		assertEquals(0, likesOfReview(5));
	}

	@Test
	public void theFeedRebuiltAfterLoginLikesTheReview() throws Exception {
		signIn("jun", "secret2");
		// Restoring the fragment with review id 5 likes that review with no tap.
		activity.restoreFragment(new NewsFeedListFragment(5));
		waitForLikes(5, 1);
	}

	private void waitForLikes(final int review, final int likes) throws InterruptedException {
		waitFor(() -> {
			try {
				// likesOfReview throws checked exceptions, which a BooleanSupplier cannot, so they
				// are rethrown unchecked and end waitFor at once instead of through its timeout.
				return likesOfReview(review) == likes;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
