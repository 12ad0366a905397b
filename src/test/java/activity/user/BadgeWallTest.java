/*
 * Opens the badge wall from the signed-in user's own profile and checks the badge order, which
 * badges are lit, the two-row list and a badge's dialog. It then recreates the activity and sees
 * that the dialog and the lit states come back. openWall taps the profile's badge tile and waits
 * for the list adapter, and openHelper finds the Helper badge in the second row and taps it. lit
 * and names flatten the fragment's rows in order, so the expected lists read left to right, first
 * row then second.
 */
package activity.user;

import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedInController;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.api.model.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The badge wall from the profile's badge tile: the stand-in's six badges in two rows, mei's three
 * awarded ones lit, and a badge's dialog, also after the activity is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeWallTest extends UserSteps {

	@Test
	public void showsAwardedAndNotYetAwardedBadgesByRowAndABadgesDialog() throws Exception {
		startSignedIn("mei", "secret1");
		BadgeAwardListFragment wall = openWall();
		// Six badges in rows of three, so the names run across the first row and then the second.
		assertEquals(Arrays.asList("Newbie", "Explorer", "Critic", "Mayor", "Helper", "Pioneer"), names(wall.badgeRows));
		// true marks an awarded badge: the first, third and fourth.
		assertEquals(Arrays.asList(true, false, true, true, false, false), lit(wall));

		ListAdapter rows = wall.badgeList.getAdapter();
		assertEquals(2, rows.getCount());
		openHelper(wall);
		AlertDialog dialog = (AlertDialog) dialog("BadgeContentMessageDialog");
		assertEquals("Helper", shadowOf(dialog).getTitle().toString());
		assertEquals("Report a problem with a place", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void theWallAndItsDialogStayWhenTheActivityIsRecreated() throws Exception {
		ActivityController<NewMainActivity> controller = startSignedInController("mei", "secret1");
		// main is set from the controller so that the inherited helpers act on this activity.
		main = controller.get();
		BadgeAwardListFragment wall = openWall();
		openHelper(wall);
		dialog("BadgeContentMessageDialog");
		finishWork();
		controller.recreate();
		// recreate replaces the activity, so main is read again before the dialog is looked up in
		// the new one.
		main = controller.get();
		AlertDialog dialog = (AlertDialog) dialog("BadgeContentMessageDialog");
		assertEquals("Helper", shadowOf(dialog).getTitle().toString());
		BadgeAwardListFragment restored = (BadgeAwardListFragment) fragment("BadgeAwardListFragment");
		// The restored fragment is a new instance whose list is filled again, so its adapter is
		// awaited before the lit states are read.
		waitFor(() -> restored != wall && restored.badgeList.getAdapter() != null);
		assertEquals(Arrays.asList(true, false, true, true, false, false), lit(restored));
	}

	private BadgeAwardListFragment openWall() throws Exception {
		click(openOwnProfile("Mei Lin").badgeLayout);
		BadgeAwardListFragment wall = (BadgeAwardListFragment) top();
		waitFor(() -> wall.badgeList.getAdapter() != null);
		return wall;
	}

	/** Taps the second row's middle badge, Helper. */
	private void openHelper(BadgeAwardListFragment wall) throws Exception {
		ListAdapter rows = wall.badgeList.getAdapter();
		ViewGroup second = (ViewGroup) rows.getView(1, null, wall.badgeList).findViewById(com.taiwanyo.places.android.newversion.R.id.badgeAwardsRowContainer);
		// The second row holds three badges, and index 1 is the middle one; its child 1 is the
		// name label and child 0 takes the tap.
		assertEquals(3, second.getChildCount());
		ViewGroup helper = (ViewGroup) second.getChildAt(1);
		assertEquals("Helper", ((TextView) helper.getChildAt(1)).getText().toString());
		click(helper.getChildAt(0));
	}

	private static List<Boolean> lit(BadgeAwardListFragment wall) {
		List<Boolean> lit = new ArrayList<Boolean>();
		for (List<Badge> row : wall.badgeRows)
			for (Badge badge : row)
				lit.add(badge.isActivated());
		return lit;
	}

	private static List<String> names(List<List<Badge>> rows) {
		List<String> names = new ArrayList<String>();
		for (List<Badge> row : rows)
			for (Badge badge : row)
				names.add(badge.getBadgeName());
		return names;
	}
}
