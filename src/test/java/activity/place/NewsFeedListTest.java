/*
 * Tests that More row 7 lists GET stream, that a pull past the top reloads it, and that scrolling
 * to the end fetches the rest. The screen is compared with stream(), the base class's own parse of
 * that endpoint.
 */
package activity.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import org.junit.Test;

/** More row 7: the feed from GET stream, pull-to-refresh, and more entries on scrolling. */
public class NewsFeedListTest extends NewsFeedTestBase {

	@Test
	public void moreRowSevenShowsTheStream() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();

		assertEquals("News", ((TextView) feed.getView().findViewById(R.id.title)).getText().toString());
		List<View> rows = rows(feed.listView);
		assertEquals(stream(20).get(0).getTitle(), text(rows.get(0), R.id.newsfeedTitle));
		// The first load holds 20 entries, matching the page that stream(20) asks for.
		assertEquals(20, NewsFeedListFragment.feedEntries.size());
		assertTrue(titles(rows).contains("Weekend guide: Taipei noodles"));
	}

	@Test
	public void pullingDownReloadsTheFeed() throws Exception {
		final NewsFeedListFragment feed = openNewsFeed();
		// checkIn waits one second so the new check-in falls within the reload's time window.
		checkIn("Best noodles in town");

		ListView list = feed.listView;
		// Laying the list out first gives the touch events children to act on.
		rows(list);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2, 400, 0));
		rows(list);
		// The finger travels from y 2 to y 400 before release, and this pull makes the reload
		// happen.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2, 400, 0));
		waitFor(() -> "Best noodles in town".equals(text(rows(list).get(0), R.id.newsfeedContent)));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		checkIn("Lunch again");
		// total is read before the feed opens; with the extra check-in it exceeds the 20-entry
		// first page.
		final int total = stream(100).size();
		final NewsFeedListFragment feed = openNewsFeed();

		scrollToEnd(feed.listView);
		// loadingMore must also be false, so the page load has fully finished before the last
		// entry is read.
		waitFor(() -> NewsFeedListFragment.feedEntries.size() == total && !feed.loadingMore);
		assertEquals("Mei Lin earned the Mayor badge", NewsFeedListFragment.feedEntries.get(total - 1).getTitle());
	}
}
