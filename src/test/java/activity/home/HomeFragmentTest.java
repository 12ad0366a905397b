/*
 * Robolectric tests for HomeFragment inside NewMainActivity, run against a local ApiServer started
 * before and stopped after each test. setUp clears HomeFragment's static feed lists and categories
 * and the session preferences, since these statics outlive one activity and would carry a feed
 * from test to test. Each test calls startHome, which builds the activity and waits for the first
 * page, then reads rows through the list adapter using feed, item, find and rowView. click and
 * waitFor both run the main looper in 10 ms steps, and waitFor fails after ten seconds.
 */
package activity.home;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.login.LoginFragment;
import activity.login.LoginFragment2;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.place.SubNewsFeedListFragment;
import activity.search.SearchPopupFragment;
import activity.photo.PhotoGridFragment;
import activity.user.UserProfileFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.session.AuthManager;
import lib.api.stream.StreamManager;
import lib.util.PoiFilterPrefs;
import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The Home tab's jobs, from NewMainActivity as the app starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	/**
	 * A new server for each test, started in setUp.
	 */
	private ApiServer server;
	/**
	 * Kept so the badge test can recreate the activity through it.
	 */
	private ActivityController<NewMainActivity> controller;
	private NewMainActivity main;
	private HomeFragment home;

	@Before
	public void setUp() throws Exception {
		server = new ApiServer();
		server.start();
		// These statics hold the feed and categories across activities, so they are reset before
		// each test.
		HomeFragment.nearbyPlaces = null;
		HomeFragment.recentPlaces = null;
		HomeFragment.categories = null;
		UserSessionPrefs.clear(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		// Pending background work finishes before the server it talks to is stopped.
		finishWork();
		server.stop();
	}

	@Test
	public void feedShowsTheFirstPageOfTheStream() throws Exception {
		startHome();
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.home_list).getVisibility());
		assertEquals(View.GONE, home.getView().findViewById(R.id.progressbar_circular).getVisibility());
		// The first row shows the first entry of nearbyPlaces, so adapter positions follow that
		// list.
		assertEquals(HomeFragment.nearbyPlaces.get(0).getTitle(), text(rowView(0), R.id.home_item_title));
		// include_promoted=1 brings the other users' posts.
		assertTrue(find(item -> item.isPromoted()) >= 0);
		// Categories load apart from the feed and may come in after it.
		waitFor(() -> HomeFragment.getCategories() != null && !HomeFragment.getCategories().isEmpty());
	}

	@Test
	public void typeButtonsReloadTheFeedAsPopularOrTrending() throws Exception {
		startHome();
		click(home.getView().findViewById(R.id.title));
		assertEquals(View.VISIBLE, home.headerView.getVisibility());
		// An open header sets consumesBackPress, so Back closes the header first; choosing a type
		// closes it and clears the flag.
		assertTrue(home.consumesBackPress);
		click(home.getView().findViewById(R.id.home_type_popular));
		assertEquals("popular", home.listType);
		assertEquals("Popular nearby", text(home.getView(), R.id.title));
		// Choosing a type reloads the feed; the wait needs the header gone, the load finished and
		// more rows than the footer alone.
		waitFor(() -> home.headerView.getVisibility() == View.GONE && home.loaded && !home.loading && feed().getCount() > 1);
		// The chosen sort is saved in PoiFilterPrefs.
		assertEquals(R.id.sortPopular, PoiFilterPrefs.getSort(main));
		assertFalse(home.consumesBackPress);
		click(home.getView().findViewById(R.id.home_type_trending));
		waitFor(() -> !home.loading && feed().getCount() > 1);
		assertEquals(R.id.sortTrending, PoiFilterPrefs.getSort(main));
	}

	@Test
	public void scrollingToTheEndLoadsOlderEntries() throws Exception {
		// 12 new check-ins make the stream longer than the first page of 30.
		signIn();
		for (int i = 0; i < 12; i++) {
			Bundle message = new Bundle();
			message.putString("message", "visit " + i);
			assertTrue(PlacesApi.getInstance().postPlaceCheckins(RuntimeEnvironment.getApplication(), 2, message).isOk());
		}
		// The feed asks for entries up to the current second.
		Thread.sleep(1000);
		startHome();
		// The first page holds 30 entries.
		assertEquals(30, HomeFragment.nearbyPlaces.size());
		final ListView list = (ListView) home.getView().findViewById(R.id.home_list);
		// The footer can't be selected, so the last row is.
		list.setSelection(list.getCount() - 2);
		waitFor(() -> HomeFragment.nearbyPlaces.size() > 30 && !home.loading);
		// If the second page brings 12 entries, nearbyPlaces grows to 42 and recentPlaces holds
		// 12.
		assertEquals(HomeFragment.nearbyPlaces.size() - 30, HomeFragment.recentPlaces.size());
	}

	@Test
	public void entryOpensItsPlace() throws Exception {
		startHome();
		// Leaving out entries with sub-entries picks a single review rather than the head of a
		// folded run.
		int position = find(item -> item.getType() == FeedItem.ItemType.REVIEW && !item.getHasSub());
		FeedItem item = item(position);
		click(rowView(position).findViewById(R.id.home_item_place));
		waitFor(() -> top() instanceof PlaceDetailFragment);
		// The place screen gets the place as the serializable argument "place", and matching ids
		// show it is the one clicked.
		Place shown = (Place) top().getArguments().getSerializable("place");
		assertEquals(item.getPlace().getId(), shown.getId());
	}

	@Test
	public void entryWithSubEntriesOpensThemAsASubFeed() throws Exception {
		startHome();
		int position = find(item -> item.getHasSub());
		FeedItem head = item(position);
		// The run folds entries of one owner and kind that follow each other.
		int first = HomeFragment.nearbyPlaces.indexOf(head);
		for (int i = 1; i < head.getSubList().size(); i++) {
			FeedItem next = HomeFragment.nearbyPlaces.get(first + i);
			assertEquals(head.getSubList().get(i), next);
			assertEquals(head.getType(), next.getType());
			assertEquals(head.getOwner().getUsername(), next.getOwner().getUsername());
		}
		click(rowView(position).findViewById(R.id.home_item_sub));
		waitFor(() -> top() instanceof SubNewsFeedListFragment);
	}

	@Test
	public void entryWithALinkOpensIt() throws Exception {
		startHome();
		int position = find(item -> item.getLink() != null);
		// Drains intents started earlier, so the next one is the link's.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		click(rowView(position));
		// peek leaves the intent in place; the get that follows takes it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(item(position).getLink(), view.getDataString());
	}

	@Test
	public void likingAReviewWhenLoggedOutAsksForLogin() throws Exception {
		startHome();
		// Logged out, the like opens LoginFragment2 under the tag "login".
		click(rowView(find(item -> item.getType() == FeedItem.ItemType.REVIEW)).findViewById(R.id.home_item_like));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login") instanceof LoginFragment2);
	}

	@Test
	public void likingAReviewPostsAndUnlikingDeletesIt() throws Exception {
		signIn();
		startHome();
		int position = find(item -> item.getType() == FeedItem.ItemType.REVIEW && item.isCanReviewBeLiked());
		final FeedItem item = item(position);
		int likes = item.getNumberOfLikes();
		View row = rowView(position);
		click(row.findViewById(R.id.home_item_like));
		// The row's count changes at once; the server change comes later and is signalled by
		// likeChanged.
		assertEquals(String.valueOf(likes + 1), text(row, R.id.home_item_like_count));
		waitFor(() -> home.likeChanged);
		assertEquals(likes + 1, streamEntry(item.getId()).getNumberOfLikes().intValue());
		// Once liked, the entry can't be liked again, so the second click unlikes it.
		assertFalse(streamEntry(item.getId()).isCanReviewBeLiked());
		// Reset so the next wait sees the unlike and not the earlier like.
		home.likeChanged = false;
		click(row.findViewById(R.id.home_item_like));
		assertEquals(String.valueOf(likes), text(row, R.id.home_item_like_count));
		waitFor(() -> home.likeChanged);
		assertEquals(likes, streamEntry(item.getId()).getNumberOfLikes().intValue());
	}

	@Test
	public void ownerOpensTheirProfile() throws Exception {
		startHome();
		click(rowView(0).findViewById(R.id.home_item_avatar));
		waitFor(() -> top() instanceof UserProfileFragment);
	}

	@Test
	public void photoOpensTheGrid() throws Exception {
		startHome();
		click(rowView(find(item -> !item.getAttachmentsUrl().isEmpty())).findViewById(R.id.home_item_photo));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ImageGridFragment") instanceof PhotoGridFragment);
	}

	@Test
	public void badgeShowsItsDescription() throws Exception {
		startHome();
		int position = find(item -> item.getBadge() != null);
		click(rowView(position).findViewById(R.id.home_item_badge));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BadgeContentMessageDialog") != null);
		DialogFragment badge = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BadgeContentMessageDialog");
		AlertDialog dialog = (AlertDialog) badge.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals(item(position).getBadge().getBadgeName(), shadowOf(dialog).getTitle().toString());
		assertEquals(item(position).getBadge().getBadgeDescription(), shadowOf(dialog).getMessage().toString());
		String name = item(position).getBadge().getBadgeName();

		// The dialog stays when the activity is recreated, as a rotation does.
		finishWork();
		// After recreate, controller.get() returns the new activity, whose fragment manager has to
		// bring back the dialog under its tag with the same title.
		controller.recreate();
		main = controller.get();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BadgeContentMessageDialog") != null);
		dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BadgeContentMessageDialog")).getDialog();
		assertEquals(name, shadowOf(dialog).getTitle().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aRecycledRowOfAnEntryThatCannotBeReadLikesNothing() throws Exception {
		signIn();
		startHome();
		FeedItem review = item(find(item -> item.getType() == FeedItem.ItemType.REVIEW && item.isCanReviewBeLiked()));
		// The review's row has its like state bound, so it is the one to recycle.
		View row = rowView(find(item -> item == review));
		// A review entry without its place is read as NOTHING, with its like flag already set.
		FeedItem unread = new FeedItem(new JSONObject("{\"id\": \"review=99\", \"verb\": \"reviewed\", \"title\": \"Ana reviewed\","
				+ " \"published\": \"2024-01-08T09:00:00.000+0800\", \"actor\": {\"content\": {\"user\": {\"username\": \"ana\"}}},"
				+ " \"object\": {\"content\": {\"review\": {\"id\": 99, \"canBeLiked\": true}}}}"));
		assertEquals(FeedItem.ItemType.NOTHING, unread.getType());
		HomeFragment.nearbyPlaces.add(0, unread);
		home.updateList();
		// Passing the review's row as convertView makes the adapter reuse it for the unreadable
		// entry at position 0; its like button is still visible, but the like count on the server
		// has to stay as it was.
		View reused = feed().getView(0, row, (ListView) home.getView().findViewById(R.id.home_list));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.home_item_like).getVisibility());
		click(reused.findViewById(R.id.home_item_like));
		finishWork();
		assertEquals(review.getNumberOfLikes(), streamEntry(review.getId()).getNumberOfLikes());
	}

	@Test
	public void searchButtonOpensTheSearchPopup() throws Exception {
		startHome();
		click(home.getView().findViewById(R.id.home_search_button));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SearchPopupDialogInHome") instanceof SearchPopupFragment);
	}

	@Test
	public void reviewAndCheckinTabsOpenTheListsOrLogin() throws Exception {
		startHome();
		click(home.getView().findViewById(R.id.title));
		click(home.getView().findViewById(R.id.home_tab_review));
		waitFor(() -> top() instanceof LoginFragment);
		// Pops the login screen off the back stack; after signing in, the check-in tab opens its
		// list instead.
		main.getSupportFragmentManager().popBackStackImmediate();
		signIn();
		click(home.getView().findViewById(R.id.home_tab_checkin));
		waitFor(() -> top() instanceof PlaceListFragment);
	}

	@Test
	public void backClosesAnOpenHeaderInsteadOfCountingToExit() throws Exception {
		startHome();
		click(home.getView().findViewById(R.id.title));
		// The first Back only closes the header; two more presses are needed before the activity
		// finishes.
		main.onBackPressed();
		assertEquals(View.GONE, home.headerView.getVisibility());
		assertFalse(home.consumesBackPress);
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedFirstPageLeavesAnEmptyListAndNoSpinner() throws Exception {
		// With the server down the first page fails: the spinner goes away, the adapter holds only
		// its extra last row and loaded stays false.
		server.stop();
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		waitFor(() -> home.getView().findViewById(R.id.progressbar_circular).getVisibility() == View.GONE);
		assertEquals(1, feed().getCount());
		assertFalse(home.loaded);
		// Restarted so tearDown can stop it.
		server.start();
	}

	@Test
	public void homeRebuiltAfterLoginSendsTheLikeAskedFor() throws Exception {
		signIn();
		startHome();
		final FeedItem item = item(find(it -> it.getType() == FeedItem.ItemType.REVIEW && it.isCanReviewBeLiked()));
		// A HomeFragment built with an entry id sends a like for that entry once it is rebuilt,
		// and sets checkedIn when done, after which the server count is one higher.
		main.restoreFragment(new HomeFragment(item.getId()));
		idle();
		final HomeFragment rebuilt = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		waitFor(() -> rebuilt.checkedIn);
		assertEquals(item.getNumberOfLikes() + 1, streamEntry(item.getId()).getNumberOfLikes().intValue());
	}

	private void startHome() throws Exception {
		controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = controller.get();
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		waitFor(() -> home.loaded && !home.loading && feed().getCount() > 1);
	}

	private void signIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(AuthManager.getInstance().signIn(app, "mei", "secret1").isOk());
	}

	/** The entry as the stand-in has it now. */
	private FeedItem streamEntry(int id) throws Exception {
		// Reads the first 100 entries, including promoted ones as the feed does; the match also
		// needs the review type, since an id alone may belong to another kind of entry.
		Bundle params = PlacesApi.getInstance().withPaging(null, 0, 100);
		params.putString("include_promoted", "1");
		String body = (String) StreamManager.getInstance().fetchStream(RuntimeEnvironment.getApplication(), true, params).getEntity();
		for (FeedItem entry : StreamManager.getInstance().parseEntries(new JSONObject(body)).getEntries())
			if (entry.getId() == id && entry.getType() == FeedItem.ItemType.REVIEW)
				return entry;
		throw new AssertionError("no entry " + id);
	}

	private ListAdapter feed() {
		return ((ListView) home.getView().findViewById(R.id.home_list)).getAdapter();
	}

	private FeedItem item(int position) {
		return (FeedItem) feed().getItem(position);
	}

	private int find(Predicate<FeedItem> match) {
		// Stops one row short of getCount, leaving out the footer at the end.
		for (int i = 0; i < feed().getCount() - 1; i++)
			if (match.test(item(i)))
				return i;
		throw new AssertionError("no such row");
	}

	/** The row as the list's adapter makes it. */
	private View rowView(int position) {
		// A null convertView makes a fresh row each call, so clicks reach that row's own
		// listeners.
		return feed().getView(position, null, (ListView) home.getView().findViewById(R.id.home_list));
	}

	private Fragment top() {
		FragmentManager fm = main.getSupportFragmentManager();
		// Each back-stack entry is named with its fragment's tag; this throws if the back stack is
		// empty.
		return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void click(View view) throws Exception {
		assertNotNull(view);
		view.performClick();
		idle();
	}

	private static void idle() {
		// idleFor moves the looper clock 10 ms ahead and runs the tasks due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Ten seconds from now; each pass sleeps 20 ms so background threads can run, then runs
		// the looper to deliver what they posted.
		long until = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			Thread.sleep(20);
			idle();
		}
	}
}
