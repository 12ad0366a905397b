/*
 * Opens Lin's Beef Noodles and taps its check-in count to reach the check-in list. It then taps
 * the first row to reach the unique-visitor list. Both lists load in the background, so each is
 * polled until its adapter holds the seeded count before the texts are compared.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.texts;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;

import activity.NewMainActivity;

import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A place's check-ins and its visitors, from the detail of Lin's Beef Noodles (mei twice, jun once). */
@RunWith(RobolectricTestRunner.class)
public class PlaceCheckinListTest {
	/**
	 * A new server for each test instance. tearDown stops it only after finishWork has drained the
	 * background work.
	 */
	private final ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		// resetScreens runs before every test, ahead of building the activity.
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void checkinsComeNewestFirstAndARowLeadsToTheVisitors() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		openPlace(activity, "Lin's Beef Noodles").getView().findViewById(R.id.icCheckinButton).performClick();
		final ListView checkins = list(waitForTop(activity, PlaceCheckinListFragment.class), R.id.placecheckinlist);
		// rows(checkins) is null until the adapter is set, so both checks are needed.
		waitFor(() -> rows(checkins) != null && rows(checkins).getCount() == 3);
		// Newest first: the latest check-in comment comes at the top.
		assertEquals(Arrays.asList("Back again", "Busy today", "Lunch!"), texts(checkins, R.id.userComment));
		// mei appears twice, once for each of her check-ins.
		assertEquals(Arrays.asList("Mei Lin", "Jun Chen", "Mei Lin"), texts(checkins, R.id.userName));

		// getView builds the first row's view so that its click handler can be invoked.
		rows(checkins).getView(0, null, checkins).performClick();
		final ListView visitors = list(waitForTop(activity, PlaceUniqueCheckinListFragment.class), R.id.placeuniquecheckinlist);
		// Three check-ins by two users give two visitors.
		waitFor(() -> rows(visitors) != null && rows(visitors).getCount() == 2);
		// The visitor rows show usernames in the userFullName field.
		assertEquals(Arrays.asList("mei", "jun"), texts(visitors, R.id.userFullName));
	}
}
