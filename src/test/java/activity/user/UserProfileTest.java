/*
 * Drives the profile screen from the main activity against the test server, whose accounts hold
 * fixed counts. Each test reaches a profile through tab 3, a list row or a feed entry, and
 * profileOf waits until the name and the tiles are bound. The tests then check the counts, the
 * edit and follow controls, or which fragment each tile pushes. openTile taps a view and returns
 * whatever fragment is then on top.
 */
package activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.login.LoginFragment;
import activity.place.MyFavoritePlaceListFragment;
import activity.place.MyMayorshipPlaceListFragment;
import activity.place.UserprofileCheckinedPlaceListFragment;
import activity.place.UserprofileReviewedPlaceListFragment;
import activity.trips.MyTripsListFragment;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The own profile from tab 3 and another user's profile with follow and unfollow, from
 * NewMainActivity against the server stand-in (mei: 2 fans, follows jun, 3 badges).
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends UserSteps {

	@Test
	public void tab3AsksForLoginThenShowsTheOwnStatsAndItsTilesOpenTheLists() throws Exception {
		startApp();
		main.selectTab(3);
		// Signed out, tab 3 first shows the login fragment under the tag "login".
		waitFor(() -> fragment("login") instanceof LoginFragment);
		signInWithDialog("mei", "secret1");
		UserProfileFragment profile = profileOf("Mei Lin");
		// The trip count text carries a trailing space, so it is compared as "1 ".
		waitFor(() -> "1 ".equals(text(profile.tripCountText)));
		assertEquals("1", text(profile.followingCountText));
		assertEquals("2", text(profile.fansCountText));
		assertEquals("2", text(profile.ownPlaceCountText));
		assertEquals("1", text(profile.favoriteCountText));
		assertEquals("3", text(profile.badgeCountText));
		assertEquals("3", text(profile.checkinCountText));
		assertEquals("3", text(profile.reviewCountText));
		// The own profile shows the edit button and hides the follow status.
		assertEquals(View.VISIBLE, profile.editProfileButton.getVisibility());
		assertEquals(View.GONE, profile.followStatusLayout.getVisibility());

		// Each row pairs a tile with the fragment class it must push. The back stack is popped
		// after each one, so the next tile is tapped on the profile again.
		Object[][] tiles = { { profile.followLayout, UserFollowListFragment.class }, { profile.fansLayout, UserFansListFragment.class },
				{ profile.ownPlaceLayout, MyMayorshipPlaceListFragment.class }, { profile.favoriteLayout, MyFavoritePlaceListFragment.class },
				{ profile.badgeLayout, BadgeAwardListFragment.class }, { profile.checkinListButton, UserprofileCheckinedPlaceListFragment.class },
				{ profile.reviewListButton, UserprofileReviewedPlaceListFragment.class }, { profile.tripListButton, MyTripsListFragment.class } };
		for (Object[] tile : tiles) {
			click((View) tile[0]);
			assertEquals(tile[1], top().getClass());
			main.getSupportFragmentManager().popBackStackImmediate();
		}
		// The fans list receives the shown user's username as its userName argument.
		assertEquals("mei", ((UserFansListFragment) openTile(profile.fansLayout)).getArguments().getString("userName"));
	}

	@Test
	public void anotherProfileFromTheFollowingListUnfollowsAndFollowsAgain() throws Exception {
		startSignedIn("ana", "secret4");
		UserProfileFragment own = openOwnProfile("Ana Wu");
		ListView following = (ListView) openTile(own.followLayout).getView().findViewById(R.id.userfanslist);
		waitFor(() -> row(following, "Mei Lin") != null);
		click(row(following, "Mei Lin"));
		UserProfileFragment mei = profileOf("Mei Lin");
		assertEquals("mei", mei.username);
		assertEquals(View.GONE, mei.editProfileButton.getVisibility());
		// The profile shows an already followed user: the label reads unfollow, and the button
		// drawable is at level 1.
		waitFor(() -> main.getString(R.string.str_userprofile_unfollow).equals(text(mei.followStatusText)));
		assertEquals(1, mei.followStatusButton.getDrawable().getLevel());

		// The label flips at once on tap, and the server's relationship is polled afterwards, so
		// each state change is checked on both sides.
		click(mei.followStatusLayout);
		assertEquals(main.getString(R.string.str_userprofile_follow), text(mei.followStatusText));
		waitFor(() -> !follows("ana", "mei"));
		click(mei.followStatusLayout);
		assertEquals(main.getString(R.string.str_userprofile_unfollow), text(mei.followStatusText));
		waitFor(() -> follows("ana", "mei"));
	}

	@Test
	public void signedOutTheFollowButtonOfAFeedEntrysOwnerAsksForLogin() throws Exception {
		startApp();
		ListView feed = (ListView) fragment("HomeFragment").getView().findViewById(R.id.home_list);
		waitFor(() -> feed.getAdapter().getCount() > 1);
		ListAdapter entries = feed.getAdapter();
		// Walks the entries to the first REVIEW item. The wait above only ensures more than one
		// entry, so a review must be among them.
		int review = 0;
		while (((FeedItem) entries.getItem(review)).getType() != FeedItem.ItemType.REVIEW)
			review++;
		FeedItem entry = (FeedItem) entries.getItem(review);
		click(entries.getView(review, null, feed).findViewById(R.id.home_item_owner));
		UserProfileFragment owner = profileOf(entry.getOwner().getFullName());
		assertEquals(entry.getOwner().getUsername(), owner.username);
		assertEquals(main.getString(R.string.str_userprofile_follow), text(owner.followStatusText));
		assertFalse(owner.editProfileButton.getVisibility() == View.VISIBLE);

		// Signed out, the follow button opens login instead of following.
		click(owner.followStatusButton);
		assertTrue(top() instanceof LoginFragment);
	}

	@Test
	public void tilesOpenTheShownUsersListsAfterAnotherProfileWasLoaded() throws Exception {
		startSignedIn("mei", "secret1");
		UserProfileFragment own = openOwnProfile("Mei Lin");
		ListView fans = (ListView) openTile(own.fansLayout).getView().findViewById(R.id.userfanslist);
		waitFor(() -> row(fans, "Jun Chen") != null);
		click(row(fans, "Jun Chen"));
		profileOf("Jun Chen");
		// After visiting another user's profile and popping back, the own profile's tiles must
		// still open lists for the own user.
		main.getSupportFragmentManager().popBackStackImmediate();
		main.getSupportFragmentManager().popBackStackImmediate();
		assertEquals(own, top());

		// BadgeAwardListFragment keeps the username in its argument field rather than in a Bundle.
		assertEquals("mei", ((BadgeAwardListFragment) openTile(own.badgeLayout)).argument);
		main.getSupportFragmentManager().popBackStackImmediate();
		assertEquals("mei", ((UserFollowListFragment) openTile(own.followLayout)).getArguments().getString("userName"));
	}

	private android.support.v4.app.Fragment openTile(View tile) throws Exception {
		click(tile);
		return top();
	}
}
