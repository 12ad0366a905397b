package activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The badge wall from the profile's badge tile: the stand-in's six badges in two rows, mei's three
 * awarded ones lit, and a badge's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeWallTest extends UserSteps {

	@Test
	public void showsAwardedAndNotYetAwardedBadgesByRowAndABadgesDialog() throws Exception {
		startSignedIn("mei", "secret1");
		click(openOwnProfile("Mei Lin").badgeLayout);
		BadgeAwardListFragment wall = (BadgeAwardListFragment) top();
		waitFor(() -> wall.badgeList.getAdapter() != null);
		assertEquals(Arrays.asList("Newbie", "Explorer", "Critic", "Mayor", "Helper", "Pioneer"), names(wall.badgeRows));
		List<Boolean> lit = new ArrayList<Boolean>();
		for (List<Badge> row : wall.badgeRows)
			for (Badge badge : row)
				lit.add(badge.isActivated());
		assertEquals(Arrays.asList(true, false, true, true, false, false), lit);

		ListAdapter rows = wall.badgeList.getAdapter();
		assertEquals(2, rows.getCount());
		ViewGroup second = (ViewGroup) rows.getView(1, null, wall.badgeList).findViewById(com.taiwanyo.places.android.newversion.R.id.badgeAwardsRowContainer);
		assertEquals(3, second.getChildCount());
		ViewGroup helper = (ViewGroup) second.getChildAt(1);
		assertEquals("Helper", ((TextView) helper.getChildAt(1)).getText().toString());
		click(helper.getChildAt(0));
		AlertDialog dialog = (AlertDialog) dialog("BadgeContentMessageDialog");
		assertEquals("Helper", shadowOf(dialog).getTitle().toString());
		assertEquals("Report a problem with a place", shadowOf(dialog).getMessage().toString());
	}

	private static List<String> names(List<List<Badge>> rows) {
		List<String> names = new ArrayList<String>();
		for (List<Badge> row : rows)
			for (Badge badge : row)
				names.add(badge.getBadgeName());
		return names;
	}
}
