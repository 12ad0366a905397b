/*
 * Tests the two failure paths of feed loading with the server stopped. If the first load fails,
 * the feed is removed and More is on top again. If a later page fails, a toast appears and the
 * rows already shown stay.
 */
package activity.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Loads that fail: the first closes the feed, a later page keeps what is shown. */
public class NewsFeedRulesTest extends NewsFeedTestBase {

	@Test
	public void aFailedFirstLoadClosesTheFeed() throws Exception {
		serverDown();
		tapNewsRow();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.str_load_failed), ShadowToast.getTextOfLatestToast());
		// top() returns null because no resumed NewsFeedListFragment remains.
		assertNull(top(NewsFeedListFragment.class));
		// The last back-stack entry is named MoreFragment, so the user is back on the More screen.
		assertEquals("MoreFragment", activity.getSupportFragmentManager().getBackStackEntryAt(
				activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
	}

	@Test
	public void aFailedPageKeepsTheFeed() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		List<String> shown = titles(rows(feed.listView));
		serverDown();
		scrollToEnd(feed.listView);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.str_load_failed), ShadowToast.getTextOfLatestToast());
		// Scrolling back to the top lets rows() lay out the same first rows as before the failure.
		feed.listView.setSelection(0);
		assertEquals(shown, titles(rows(feed.listView)));
		assertEquals(View.VISIBLE, feed.listView.getVisibility());
	}
}
