package activity.place;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.session.AuthManager;
import lib.api.stream.StreamManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * Starts the server stand-in and NewMainActivity; opens the news feed the way a user does (More
 * tab, row 7) and reads its rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsFeedTestBase {
	ApiServer server;
	String base;
	NewMainActivity activity;

	@Before
	public void startApp() throws Exception {
		server = new ApiServer();
		base = server.start();
		NewsFeedListFragment.feedEntries = null;
		activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		idle();
	}

	@After
	public void stopServer() throws Exception {
		finishWork();
		if (server != null)
			server.stop();
	}

	void serverDown() {
		server.stop();
		server = null;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background threads post to it). */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	void signIn(String username, String password) throws Exception {
		assertTrue(AuthManager.getInstance().signIn(activity, username, password).isOk());
	}

	/**
	 * Mei checks in at Lin's Beef Noodles, where she already is the mayor (no badge entry comes
	 * with it). The feed asks for entries up to the current second, so a second passes.
	 */
	void checkIn(String text) throws Exception {
		signIn("mei", "secret1");
		Bundle args = new Bundle();
		args.putString("message", text);
		assertTrue(PlacesApi.getInstance().postPlaceCheckins(activity, 1, args).isOk());
		Thread.sleep(1000);
	}

	Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The top screen of the given type, once it is shown. */
	<T extends Fragment> T waitForScreen(final Class<T> type) throws InterruptedException {
		waitFor(() -> top(type) != null);
		return top(type);
	}

	<T extends Fragment> T top(Class<T> type) {
		List<Fragment> all = activity.getSupportFragmentManager().getFragments();
		for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--)
			if (type.isInstance(all.get(i)) && all.get(i).isResumed())
				return type.cast(all.get(i));
		return null;
	}

	/** More tab, then its row 7. */
	void tapNewsRow() {
		View moreTab = activity.findViewById(R.id.home_fragment_more_button_linearlayout);
		moreTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		ListView more = (ListView) fragment("MoreFragment").getView().findViewById(R.id.more_list);
		more.performItemClick(null, 7, 7);
	}

	NewsFeedListFragment openNewsFeed() throws InterruptedException {
		tapNewsRow();
		final NewsFeedListFragment feed = waitForScreen(NewsFeedListFragment.class);
		waitFor(() -> feed.loaded);
		return feed;
	}

	/** The list's rows laid out as on a tall screen (header and footer left out). */
	List<View> rows(ListView list) {
		layout(list, 20000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.newsfeedTitle) != null)
				rows.add(list.getChildAt(i));
		return rows;
	}

	/** Scrolls a phone-sized list to its last row, as a user's fling does. */
	void scrollToEnd(ListView list) {
		layout(list, 800);
		list.setSelection(list.getCount() - 1);
		layout(list, 800);
	}

	private static void layout(ListView list, int height) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
	}

	View rowTitled(ListView list, String title) {
		for (View row : rows(list))
			if (text(row, R.id.newsfeedTitle).equals(title))
				return row;
		throw new AssertionError("no row " + title);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static List<String> titles(List<View> rows) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows)
			titles.add(text(row, R.id.newsfeedTitle));
		return titles;
	}

	/** The entries GET stream answers now, as the app parses them. */
	List<FeedItem> stream(int max) throws Exception {
		Bundle args = PlacesApi.getInstance().withPaging(null, 0, max);
		args.putString("include_promoted", "1");
		return StreamManager.getInstance().parseEntries(new JSONObject(
				(String) StreamManager.getInstance().fetchStream(activity, true, args).getEntity())).getEntries();
	}

	int likesOfReview(int reviewId) throws Exception {
		for (FeedItem item : stream(100))
			if (item.getId() == reviewId && item.getType() == FeedItem.ItemType.REVIEW)
				return item.getNumberOfLikes();
		throw new AssertionError("no review " + reviewId);
	}

	/** A field of a screen of another area, read as its row handed it on. */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
