/*
 * Runs the standalone API test screens under Robolectric against a local server, taps their
 * buttons, and checks the results on screen, in the user session preferences, or in what the
 * screens print. Standard output is redirected into a buffer before each test and put back after
 * it, so printed() sees only the current test's text. The click, text, idle, waitFor and account
 * helpers come from the login steps this class extends. Several tests first link a Facebook id to
 * a test account through the app's own manager calls, then clear the session, so the screen has to
 * sign in through that link.
 */
package activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.d.a.a.a.ResourceIds.Ids;
import com.places.lib.android.res.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import lib.api.session.AuthManager;
import lib.facebook.FacebookManager;
import lib.util.UserSessionPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The API screens of activity/test against the server stand-in. Most of them show their results
 * by printing them, so standard output is read.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiScreensTest extends LoginSteps {
	/**
	 * Collects everything printed during one test; the autoflushing stream wrapped around it makes
	 * each println readable at once.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The real System.out, kept so the After step can restore it even when a test fails.
	 */
	private PrintStream stdout;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void capture() {
		stdout = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void release() {
		System.setOut(stdout);
	}

	private String printed() {
		return printed.toString();
	}

	/**
	 * setup() takes the activity through create, start and resume, and idle() then runs the work
	 * it posted, so callers can read its views straight away.
	 */
	private static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Gives the device's Facebook user (Kai) to testuser2, through the app's own calls. */
	private void linkFacebookToTestuser2() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(app, "testuser2", "YOUR_PASSWORD").isOk());
		Bundle link = new Bundle();
		link.putString("fbId", "1000001");
		assertTrue(FacebookManager.getInstance().connectFacebook(app, link).isOk());
	}

	@Test
	public void registerScreenCreatesItsAccount() throws Exception {
		TestRegisterYoAccount screen = start(TestRegisterYoAccount.class);
		assertTrue(text(screen.findViewById(Ids.sample)).startsWith("testuser5\nYOUR_PASSWORD\ntestuser@mail.example"));
		click(screen.findViewById(Ids.btn_register));
		// The register screen prints the server's JSON reply, and the account exists once "OK"
		// appears, as the sign-in below confirms.
		waitFor(() -> printed().contains("\"response\":\"OK\""));
		assertTrue(AuthManager.getInstance().signIn(app, "testuser5", "YOUR_PASSWORD").isOk());
	}

	@Test
	public void signoutScreenEndsTheSession() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(app, "sampleuser", "YOUR_PASSWORD").isOk());
		// The signout screen acts as soon as it starts, with no tap, so only its printed reply and
		// the ended session are checked.
		start(TestYoMemberSignout.class);
		waitFor(() -> printed().contains("\"response\":\"OK\""));
		assertFalse(UserSessionPrefs.isSessionValid(app));
	}

	@Test
	public void memberLoginScreenSignsInWithFacebook() throws Exception {
		linkFacebookToTestuser2();
		UserSessionPrefs.clear(app);
		TestYoMemberLogin screen = start(TestYoMemberLogin.class);
		// The sample text shows one username, yet the session ends up under the linked account,
		// because this screen's login goes through Facebook.
		assertEquals("testuser5\nYOUR_PASSWORD", text(screen.findViewById(Ids.sample)));
		click(screen.findViewById(Ids.btn_login));
		waitFor(() -> UserSessionPrefs.getLoginType(app) == UserSessionPrefs.LoginType.FACEBOOK);
		assertEquals("testuser2", UserSessionPrefs.getUsername(app));
		// A second callback hears the session open too; its /me reply is let in before the end.
		Thread.sleep(300);
		idle();
	}

	@Test
	public void facebookSignInScreenSignsInAsTheLinkedAccount() throws Exception {
		linkFacebookToTestuser2();
		UserSessionPrefs.clear(app);
		TestFacebookSignIn screen = start(TestFacebookSignIn.class);
		click(screen.findViewById(R.id.auth));
		waitFor(() -> UserSessionPrefs.getLoginType(app) == UserSessionPrefs.LoginType.FACEBOOK);
		assertEquals("testuser2", UserSessionPrefs.getUsername(app));
	}

	@Test
	public void disconnectScreenUnlinksFacebook() throws Exception {
		linkFacebookToTestuser2();
		// connectedServices reads "facebook" after the link and becomes an empty string once the
		// screen has unlinked it.
		assertEquals("facebook", account().getString("connectedServices"));
		start(TestFacebookDisconnect.class);
		waitFor(() -> printed().contains("\"response\":\"OK\""));
		assertEquals("", account().getString("connectedServices"));
	}

	@Test
	public void postScreensSignInAndPost() throws Exception {
		TestPostCheckin checkin = start(TestPostCheckin.class);
		click(checkin.findViewById(Ids.btn_login));
		// The check-in can only be posted after the login button's sign-in has stored a username.
		waitFor(() -> "testuser2".equals(UserSessionPrefs.getUsername(app)));
		click(checkin.findViewById(Ids.btn_postcheckin));
		waitFor(() -> printed().contains("You checked in at Daan Forest Park."));

		// The review screen posts as the account the check-in screen signed in.
		TestPostReview review = start(TestPostReview.class);
		click(review.findViewById(Ids.btn_postreview));
		waitFor(() -> printed().contains("Test place review"));
	}

	@Test
	public void leaderboardScreenShowsBothLists() throws Exception {
		TestLeaderBoardGetCheckins screen = start(TestLeaderBoardGetCheckins.class);
		waitFor(() -> text(screen.findViewById(R.id.allTimeResult)).length() > 0);
		assertTrue(text(screen.findViewById(R.id.allTimeResult)).contains("Mei Lin"));
		// Only the all-time list has entries on this server, so the monthly result stays empty
		// text.
		assertEquals("", text(screen.findViewById(R.id.thisMonthResult)));
	}

	@Test
	public void imageScreenShowsThreeDownloads() throws Exception {
		// The screen reads its image address from this system property, built on the server's base
		// URL, and the property is cleared afterwards so later tests do not inherit it.
		System.setProperty("image.url", System.getProperty("api.base.url") + "images/9e414d36.jpg");
		TestGetImageByUrl screen = start(TestGetImageByUrl.class);
		// Each of the three views gets its own wait, since the downloads finish independently.
		for (int id : new int[] { R.id.result, R.id.result1, R.id.result2 })
			waitFor(() -> ((ImageView) screen.findViewById(id)).getDrawable() != null);
		System.clearProperty("image.url");
	}

	/** Each fetch screen prints "test" once its reply is in; the distance ones sign in first. */
	@Test
	public void fetchScreensGetTheirReplies() throws Exception {
		Class<?>[] screens = { TestGetPOIs.class, TestGetMyPlacesBadgeAwardsByTime.class, TestGetMyPlacesBookmarksByTime.class,
				TestGetMyPlacesCheckinsByTime.class, TestGetMyPlacesMayorshipsByTime.class, TestGetMyPlacesReviewsByTime.class,
				TestGetMyPlacesTripsByTime.class, TestGetMyPlacesBookmarksByDistance.class, TestGetMyPlacesCheckinsByDistance.class,
				TestGetMyPlacesMayorshipsByDistance.class, TestGetMyPlacesReviewsByDistance.class };
		for (int i = 0; i < screens.length; i++) {
			final int done = i + 1;
			assertNotNull(start(screens[i].asSubclass(Activity.class)));
			// split with limit -1 keeps the trailing empty piece, so n printed "test" lines give
			// n+1 pieces. After the first screen (done = 1), one line gives 2 pieces, and 2 > 1
			// holds.
			waitFor(() -> printed().split("test\n", -1).length > done);
		}
		// The sign-in done by the distance screens leaves this account as the session user when
		// the loop ends.
		assertEquals("sampleuser", UserSessionPrefs.getUsername(app));
	}
}
