/*
 * Tests grouping in the feed. A row that stands for several entries shows a sub-entries line, and
 * a single-entry row hides it. Tapping the line opens SubNewsFeedListFragment with the group's
 * entries, and each of those rows still opens its own place.
 */
package activity.place;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.util.Arrays;
import java.util.List;

import lib.api.model.Place;

import org.junit.Test;

/** Consecutive entries of one user and kind share a row; its "more" line opens them all. */
public class NewsFeedSubEntriesTest extends NewsFeedTestBase {

	@Test
	public void aGroupedRowOpensItsEntries() throws Exception {
		NewsFeedListFragment feed = openNewsFeed();
		View row = rowTitled(feed.listView, "Mei Lin reviewed Blue Cup Cafe");
		assertEquals(View.VISIBLE, row.findViewById(R.id.newsfeedSubEntries).getVisibility());
		// Mei's visit is of a different kind from her reviews, so it forms a row of its own
		// without the line.
		assertEquals(View.GONE, rowTitled(feed.listView, "Mei Lin visited Daan Forest Park")
				.findViewById(R.id.newsfeedSubEntries).getVisibility());

		row.findViewById(R.id.newsfeedSubEntries).performClick();
		SubNewsFeedListFragment sub = waitForScreen(SubNewsFeedListFragment.class);
		ListView list = (ListView) sub.getView().findViewById(R.id.newsfeedList);
		List<View> rows = rows(list);
		// Mei's two consecutive reviews, in feed order, make up the group.
		assertEquals(Arrays.asList("Mei Lin reviewed Blue Cup Cafe", "Mei Lin reviewed Daan Forest Park"), titles(rows));

		// The second sub row opens the second review's place, not the first row's.
		rows.get(1).findViewById(R.id.newsfeedPlaceTitle).performClick();
		PlaceDetailFragment detail = waitForScreen(PlaceDetailFragment.class);
		assertEquals("Daan Forest Park", ((Place) detail.getArguments().getSerializable("place")).getTitle());
	}
}
