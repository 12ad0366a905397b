/*
 * Tests what the place screens do when the server stops mid-test or nobody is signed in.
 * serverDown stops the server and nulls the field, so tearDown does not stop it a second time. The
 * failure tests expect a toast, with the writer closing or the list keeping its rows.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.openPlace;
import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import activity.NewMainActivity;
import activity.login.LoginFragment;

import android.widget.EditText;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** What the place screens do when the server fails or the user is not signed in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceScreenRulesTest {
	/**
	 * Not final, because serverDown clears it.
	 */
	private ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		// Null once serverDown has run, which already stopped the server.
		if (server != null)
			server.stop();
	}

	@Test
	public void aCheckinTheServerNeverGetsIsReportedAndTheScreenCloses() throws Exception {
		final NewMainActivity activity = startSignedIn("ana", "secret4");
		openPlace(activity, "Longshan Temple").getView().findViewById(R.id.icCheckin).performClick();
		WriteCheckinFragment writer = waitForTop(activity, WriteCheckinFragment.class);
		((EditText) writer.getView().findViewById(R.id.checkinContent)).setText("Lost words");
		// Stopped only after the writer is open and filled, so the submit itself is the first call
		// to meet the stopped server.
		serverDown();

		writer.getView().findViewById(R.id.submit).performClick();
		// The failed submit still closes the writer back to the detail, and the latest toast gives
		// the failure text.
		waitFor(() -> top(activity) instanceof PlaceDetailFragment);
		assertEquals(activity.getString(R.string.str_submit_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshSaysSoAndKeepsThePlaces() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		PlaceListFragment screen = openMoreRow(activity, 4, PlaceListFragment.class);
		final ListView list = list(screen, R.id.placelist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 11);
		// The list has its 11 rows loaded before the server goes down.
		serverDown();

		screen.onRefresh();
		waitFor(() -> screen.getString(R.string.str_load_failed).equals(ShadowToast.getTextOfLatestToast()));
		// The failed refresh leaves the earlier 11 rows in place.
		assertEquals(11, rows(list).getCount());
	}

	@Test
	public void theCheckinPlaceListAsksASignedOutUserToSignIn() throws Exception {
		final NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// With no sign-in, the login screen comes on top and no fragment is added under the list's
		// tag.
		activity.showCheckinPlaceList();
		waitForTop(activity, LoginFragment.class);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("PlaceListFragment"));
	}

	private void serverDown() {
		server.stop();
		server = null;
	}
}
