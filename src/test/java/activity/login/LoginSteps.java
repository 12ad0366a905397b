/*
 * Base class for the Robolectric UI tests. Before each test it starts a fresh ApiServer and clears
 * both the saved app session and the active Facebook session; after each test it waits for
 * background work, stops the server and clears the Facebook session again. startApp, or a test
 * assigning main itself, must come before any helper that looks up fragments. The helpers find
 * fragments by tag, run the main looper, and poll with waitFor, which is how tests wait for work
 * on background threads.
 */
package activity.login;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.taiwanyo.places.android.newversion.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import lib.api.model.FeedItem;
import lib.api.session.AccountApi;
import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Steps the sign-in, sign-up and settings tests share: the server stand-in, the app started as
 * the launcher does, taps, typing and waiting while background threads work.
 */
public abstract class LoginSteps {
	/**
	 * A new server for each test; tests stop it early to make the app's calls fail.
	 */
	protected ApiServer server;
	/**
	 * Null until startApp runs or a test assigns it; tests that recreate the activity reassign it.
	 */
	protected NewMainActivity main;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		server.start();
		// Clearing here keeps one test's sign-in from carrying into the next.
		UserSessionPrefs.clear(RuntimeEnvironment.getApplication());
		Session.setActiveSession(null);
	}

	@After
	public void stopServer() throws Exception {
		// Background work is finished before the server goes away, so it is not cut off
		// mid-request.
		finishWork();
		server.stop();
		Session.setActiveSession(null);
	}

	protected void startApp() throws Exception {
		// setup() takes the activity through create, start and resume, as a launch does.
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		idle();
	}

	/** Taps a row of the More tab (20 settings, 22 sign out). */
	protected void tapMoreRow(int position) throws Exception {
		// Tab index 4 holds MoreFragment, whose list is looked up next.
		main.selectTab(4);
		idle();
		ListView list = (ListView) fragment("MoreFragment").getView().findViewById(R.id.more_list);
		// Builds the row view from the adapter and clicks it with the position as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the like of Home's first review while signed out, which opens LoginFragment2. */
	protected void likeAReviewSignedOut() throws Exception {
		ListView list = (ListView) fragment("HomeFragment").getView().findViewById(R.id.home_list);
		// More than one item means the feed has loaded past any single placeholder row.
		waitFor(() -> list.getAdapter().getCount() > 1);
		ListAdapter feed = list.getAdapter();
		int review = 0;
		// Scans from the top for the first item of type REVIEW.
		while (((FeedItem) feed.getItem(review)).getType() != FeedItem.ItemType.REVIEW)
			review++;
		click(feed.getView(review, null, list).findViewById(R.id.home_item_like));
		waitFor(() -> fragment("login") instanceof LoginFragment2);
	}

	/** Opens the e-mail sign-in dialog of the login screen on top and signs in. */
	protected void signInWithDialog(String username, String password) throws Exception {
		click(fragment("login").getView().findViewById(R.id.login));
		Dialog dialog = dialog("LoginDialogFragment");
		type(dialog.findViewById(R.id.email), username);
		type(dialog.findViewById(R.id.password), password);
		click(dialog.findViewById(R.id.positiveBtnText));
	}

	/** The signed-in user's account as the server stand-in has it now. */
	protected static JSONObject account() throws Exception {
		// Reads the account back through the app's AccountApi; the response entity is the account
		// as JSON text.
		return new JSONObject((String) AccountApi.getInstance().updateAccount(RuntimeEnvironment.getApplication(), true, null).getEntity());
	}

	protected Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	protected Fragment top() {
		FragmentManager fm = main.getSupportFragmentManager();
		// Uses the name of the last back-stack entry as a fragment tag, so it finds only fragments
		// added under the same tag as their entry name; with an empty back stack the index is -1
		// and the call throws.
		return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
	}

	protected Dialog dialog(String tag) throws Exception {
		// Waits for both the fragment and its dialog, since the dialog appears after the fragment
		// is added.
		waitFor(() -> fragment(tag) != null && ((DialogFragment) fragment(tag)).getDialog() != null);
		return ((DialogFragment) fragment(tag)).getDialog();
	}

	/** The message of the feedback dialog the screens show their results in. */
	@SuppressWarnings("unchecked")
	protected String returnedMessage() throws Exception {
		ListView list = (ListView) dialog("ReturnedMessageDialog").findViewById(R.id.dialog_feedback_listview);
		// The first adapter item is a map whose "message" key holds the text.
		String message = ((HashMap<String, String>) list.getAdapter().getItem(0)).get("message");
		((DialogFragment) fragment("ReturnedMessageDialog")).dismiss();
		// Dismissing and idling removes the dialog, so the next call waits for a new one instead
		// of reading this one again.
		idle();
		return message;
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	protected static void click(View view) throws Exception {
		assertNotNull(view);
		// performClick returns true only when a click listener ran, so this also fails on a view
		// with no listener.
		assertTrue(view.performClick());
		idle();
	}

	protected static void idle() {
		// Advances the paused main looper by 10 ms and runs the tasks that come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// 10 seconds of wall time, in rounds of a 20 ms sleep for background threads plus a 10 ms
		// looper step; about 500 rounds before the timeout assert fails.
		long until = System.currentTimeMillis() + 10000;
		while (!holds(done)) {
			assertTrue("timed out", System.currentTimeMillis() < until);
			Thread.sleep(20);
			idle();
		}
	}

	private static boolean holds(Callable<Boolean> condition) {
		try {
			return condition.call();
		} catch (Exception notYet) {
			return false;
		}
	}
}
