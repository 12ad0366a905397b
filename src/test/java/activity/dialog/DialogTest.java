/*
 * Robolectric tests for the app's dialog fragments, using the steps inherited from LoginSteps to
 * start the app, click, find dialogs and wait. One test signs in, opens the trip list from a More
 * row, long-clicks the only trip and cancels the question that appears. It then reads the trips
 * over HTTP from the address in the api.base.url property to show that none was removed. The other
 * test shows two dialogs in a bare FragmentActivity and checks that both are still showing after
 * the activity is rebuilt.
 */
package activity.dialog;

import static activity.place.PlaceTestSteps.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.trips.MyTripsListFragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.api.session.AuthManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The feedback dialog the screens ask their questions and show their results in. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest extends LoginSteps {

	@Test
	public void cancelClosesTheQuestionAndTheScreenDoesNothing() throws Exception {
		// Asserting isOk stops the test at the sign-in if it fails, instead of later at a
		// confusing step.
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "mei", "secret1").isOk());
		startApp();
		tapMoreRow(17);
		waitFor(() -> top() instanceof MyTripsListFragment);
		ListView list = (ListView) top().getView().findViewById(R.id.myTripslist);
		// The list wraps its real adapter in a HeaderViewListAdapter, whose own count would
		// include header and footer rows, so the wait counts trips on the wrapped adapter.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		// getView builds a fresh row for position 0, and long-clicking it raises the question
		// dialog tagged ReturnedMessageDialog; performLongClick returns true only when a listener
		// handled the press.
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performLongClick());
		click(dialog("ReturnedMessageDialog").findViewById(R.id.negative_button_layout));
		// The pause and the looper run let the dismissal and anything it posts finish before the
		// fragment is looked up.
		Thread.sleep(300);
		idle();
		assertNull(fragment("ReturnedMessageDialog"));
		// Still one entry under "trip" on the server shows that cancelling sent no delete.
		assertEquals(1, new JSONObject(get(System.getProperty("api.base.url") + "users/mei/trips")).getJSONArray("trip").length());
	}

	@Test
	public void shownDialogsSurviveTheirActivityBeingRecreated() throws Exception {
		// setup() takes the activity through create, start and resume, so its fragment manager can
		// show dialogs.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		HashMap<String, String> message = new HashMap<String, String>();
		message.put("message", "Saved");
		ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
		messages.add(message);
		new FeedbackDialogFragment(messages).show(host.get().getSupportFragmentManager(), "ReturnedMessageDialog");
		LongClickDialogFragment.newInstance().show(host.get().getSupportFragmentManager(), "LongClickDialogFragment");
		idle();
		// recreate destroys and rebuilds the activity as a configuration change would; host.get()
		// then returns the new instance, and its fragment manager has to bring back both dialogs
		// under their tags.
		host.recreate();
		idle();
		for (String tag : new String[] { "ReturnedMessageDialog", "LongClickDialogFragment" })
			assertTrue(tag, ((DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
	}
}
