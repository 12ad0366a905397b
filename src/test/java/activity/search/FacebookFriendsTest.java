/*
 * Signs in through the login dialog that More row 10 raises, then waits for the friend list to
 * show its single friend row. The test follows that friend from the row and opens their profile by
 * tapping the row. The follow is checked against the server's relationships endpoint rather than
 * the screen.
 */
package activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.user.UserProfileFragment;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Finding Facebook friends who use the app (More row 10, which asks for login first): the
 * stand-in's Facebook user has Mei Lin as a friend, whom the guide account doesn't follow yet.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsTest extends LoginSteps {

	@Test
	public void afterLoginFriendsWhoUseTheAppAreListedAndFollowedFromTheirRow() throws Exception {
		startApp();
		tapMoreRow(10);
		signInWithDialog("exampleaccount", "secret3");
		// Rows are added as children of resultLayout; exactly one child means the one friend row
		// is there.
		waitFor(() -> top() instanceof FriendListFragment && ((FriendListFragment) top()).resultLayout.getChildCount() == 1);
		View row = ((FriendListFragment) top()).resultLayout.getChildAt(0);
		assertEquals("Mei Lin", text(row.findViewById(R.id.userFullName)));
		assertEquals("mei", text(row.findViewById(R.id.userName)));

		TextView follow = (TextView) row.findViewById(R.id.follow_button);
		click(follow);
		// The follow button hides as soon as it is tapped, before the server has answered.
		assertEquals(View.GONE, follow.getVisibility());
		waitFor(() -> following("exampleaccount", "mei"));

		click(row);
		assertTrue(top() instanceof UserProfileFragment);
	}

	/**
	 * Asks the server whether source follows target; any I/O or JSON error is rethrown unchecked
	 * instead of being read as false.
	 */
	private static boolean following(String source, String target) {
		try (InputStream in = new URL(System.getProperty("api.base.url") + "relationships/show?source=" + source + "&target=" + target).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBoolean("following");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
