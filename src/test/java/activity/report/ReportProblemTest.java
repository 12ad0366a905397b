/*
 * Reports a problem with a place, reached from the More list's popular places, then the place's
 * detail, then its report row. Two tests start a RecordingProxy before the app so every API call
 * is logged, which lets them check the request sent for the report. The third test stops the
 * server to check the failure message and that the form keeps its text.
 */
package activity.report;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.row;
import static activity.place.PlaceTestSteps.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;

import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import com.taiwanyo.places.android.newversion.R;

import lib.api.session.AuthManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reporting a problem with Lin's Beef Noodles from its detail. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest extends LoginSteps {

	@Test
	public void theChosenTypeAndNotesAreSentAndTheRewardShows() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "ana", "secret4").isOk());
		RecordingProxy proxy = new RecordingProxy();
		// start() reads the current base URL here and then points api.base.url at the proxy, so it
		// must run before startApp or the app's calls would not be recorded.
		proxy.start(System.getProperty("api.base.url"));
		startApp();
		tapReportRow();
		waitFor(() -> top() instanceof ReportProblemFragment);
		ReportProblemFragment form = (ReportProblemFragment) top();
		click(form.issue2View);
		// The second issue option sets the duplicated-listing report type.
		assertEquals(ReportProblemFragment.REPORT_TYPE_DUPLICATED, form.reportType);
		type(form.notesInput, "Listed twice");
		click(form.getView().findViewById(R.id.report_problem_submit));

		// ana's first report also earns her the Helper badge
		ListView reward = (ListView) dialog("ReturnedMessageDialog").findViewById(R.id.dialog_feedback_listview);
		// Two rows: the badge that was earned and the points message.
		assertEquals(2, reward.getAdapter().getCount());
		assertEquals("Helper", ((HashMap<?, ?>) reward.getAdapter().getItem(0)).get("title"));
		assertEquals("+5 report\n", ((HashMap<?, ?>) reward.getAdapter().getItem(1)).get("message"));
		waitFor(() -> top() instanceof PlaceDetailFragment);
		// This request also goes through the proxy, because api.base.url now names the proxy.
		JSONArray reporters = new JSONObject(get(System.getProperty("api.base.url") + "leaderboard/reports?allTime=Y")).getJSONArray("users");
		assertEquals("ana", reporters.getJSONObject(0).getString("username"));
		// Calls are matched by prefix, so a query string after the path still matches.
		List<String> posts = proxy.calls("POST /places/1/reports");
		proxy.stop();
		assertEquals(1, posts.size());
		// Each recorded line holds the URI with its query and also the body, so the type and the
		// form-encoded notes (a space becomes "+") may be in either part.
		assertTrue(posts.get(0), posts.get(0).contains("type=6") && posts.get(0).contains("message=Listed+twice"));
	}

	@Test
	public void signedOutTheLoginComesFirstThenTheFormWhoseBlankNotesAreNotSent() throws Exception {
		RecordingProxy proxy = new RecordingProxy();
		proxy.start(System.getProperty("api.base.url"));
		startApp();
		tapReportRow();
		// When signed out, the report row opens the login screen first; after signing in, the app
		// goes on to the form.
		waitFor(() -> fragment("login") != null);
		signInWithDialog("ana", "secret4");
		waitFor(() -> top() instanceof ReportProblemFragment);
		type(((ReportProblemFragment) top()).notesInput, "  ");
		click(top().getView().findViewById(R.id.report_problem_submit));
		// Waits for the proxy to record the POST instead of checking anything on screen.
		waitFor(() -> proxy.calls("POST /places/1/reports").size() == 1);
		proxy.stop();
		String post = proxy.calls("POST /places/1/reports").get(0);
		// Notes made only of spaces leave out the message parameter entirely, while the type is
		// still sent.
		assertTrue(post, post.contains("type=") && !post.contains("message"));
	}

	@Test
	public void aReportThatCannotBeSentSaysSoAndKeepsTheForm() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "ana", "secret4").isOk());
		startApp();
		tapReportRow();
		waitFor(() -> top() instanceof ReportProblemFragment);
		ReportProblemFragment form = (ReportProblemFragment) top();
		type(form.notesInput, "Listed twice");
		// With the server down, the submit below fails.
		server.stop();
		click(form.getView().findViewById(R.id.report_problem_submit));
		assertEquals(main.getString(R.string.str_report_problem_fail), returnedMessage());
		// The form stays on top with its notes unchanged.
		assertTrue(top() == form);
		assertEquals("Listed twice", text(form.notesInput));
		server.start();
	}

	/** The popular places (More row 4), the detail of Lin's Beef Noodles, its report row. */
	private void tapReportRow() throws Exception {
		PlaceListFragment places = openMoreRow(main, 4, PlaceListFragment.class);
		ListView list = list(places, R.id.placelist);
		waitFor(() -> row(list, "Lin's Beef Noodles") != null);
		click(row(list, "Lin's Beef Noodles"));
		// Waits until the report button has a click listener, not just until the detail screen is
		// on top, so the tap below is not lost.
		waitFor(() -> top() instanceof PlaceDetailFragment && top().getView().findViewById(R.id.btnReportProblem).hasOnClickListeners());
		click(top().getView().findViewById(R.id.btnReportProblem));
	}
}
