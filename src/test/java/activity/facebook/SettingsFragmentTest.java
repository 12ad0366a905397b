/*
 * Robolectric tests for the settings screen reached through More row 20, each starting from
 * openSettingsAs, which starts the app, signs in through the dialog and keeps the SettingsFragment
 * in a field. Tests read the fragment's own fields and the drawable level of its buttons, where 1
 * shows a switch on and 0 off, then check the effect on the server through account() or in
 * UserSessionPrefs. Process-wide state that a test swaps, namely the default uncaught-exception
 * handler, the api.base.url property and the security manager, is put back before the test ends so
 * later tests see the originals. The last test builds SettingsActivity directly, without the main
 * screen.
 */
package activity.facebook;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.login.LoginSteps;
import activity.settings.SettingsActivity;
import activity.splash.SplashActivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.taiwanyo.places.android.newversion.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.util.UserSessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen (More row 20): connecting and disconnecting Facebook on the server, sharing
 * to Facebook, choosing a fan page and clearing the cache; and the preference screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends LoginSteps {
	/**
	 * Set by openSettingsAs, which every test that reads it calls first.
	 */
	private SettingsFragment settings;

	/**
	 * The order matters: the sign-in dialog has to be answered before the settings fragment
	 * reaches the top of the back stack, and waitFor keeps polling until it does.
	 */
	private void openSettingsAs(String username, String password) throws Exception {
		startApp();
		tapMoreRow(20);
		signInWithDialog(username, password);
		waitFor(() -> top() instanceof SettingsFragment);
		settings = (SettingsFragment) top();
	}

	@Test
	public void connectAndDisconnectFacebookOnTheServer() throws Exception {
		openSettingsAs("jun", "secret2");
		// This account starts without a Facebook connection, so the first click connects and the
		// second disconnects.
		assertFalse(settings.fbConnected);
		click(settings.fbConnectButton);
		// The icon level changes as soon as the click is handled, before the server answers; the
		// waits then poll the account until connectedServices reads "facebook", and after the
		// second click until it is empty.
		assertEquals(1, settings.fbConnectButton.getDrawable().getLevel());
		waitFor(() -> "facebook".equals(account().getString("connectedServices")));
		click(settings.fbConnectButton);
		assertEquals(0, settings.fbConnectButton.getDrawable().getLevel());
		waitFor(() -> "".equals(account().getString("connectedServices")));
	}

	@Test
	public void shareAsksFacebookForPublishing() throws Exception {
		openSettingsAs("mei", "secret1");
		assertTrue(settings.fbConnected);
		click(settings.fbShareButton);
		// Sharing counts as on only once the active Facebook session holds publish_stream and the
		// fragment has set shareEnabled.
		waitFor(() -> Session.getActiveSession().getPermissions().contains("publish_stream") && settings.shareEnabled);
		assertEquals(1, settings.fbShareButton.getDrawable().getLevel());
		// The canPublish preference follows the switch; switching off clears it at once, with no
		// Facebook request, as the asserts right after the click show.
		assertTrue(UserSessionPrefs.getCanPublish(main));
		click(settings.fbShareButton);
		assertFalse(settings.shareEnabled);
		assertFalse(UserSessionPrefs.getCanPublish(main));
		assertEquals(0, settings.fbShareButton.getDrawable().getLevel());
	}

	@Test
	public void cancellingTheShareRequestLeavesSharingOff() throws Exception {
		openSettingsAs("mei", "secret1");
		click(settings.fbShareButton);
		// the share stays pending until its Facebook token is sent to the server
		waitFor(() -> Session.getActiveSession().getPermissions().contains("publish_stream") && settings.shareEnabled && !settings.pendingShare);
		// This switches sharing off, so the next click asks Facebook for publishing again.
		click(settings.fbShareButton);
		// Asked again, the user cancels the Facebook request.
		assertTrue(settings.fbShareButton.performClick());
		// The callback gets a failed-login state with a cancel exception, the way the Facebook SDK
		// reports a user who backs out; sharing must then be off, the preference cleared and the
		// icon at level 0.
		settings.sessionCallback.call(null, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("cancelled"));
		idle();
		assertFalse(settings.shareEnabled);
		assertFalse(UserSessionPrefs.getCanPublish(main));
		assertEquals(0, settings.fbShareButton.getDrawable().getLevel());
	}

	@Test
	public void leavingWhileTheConnectFailsDoesNotCrash() throws Exception {
		openSettingsAs("jun", "secret2");
		// Collects whatever any thread throws; a copy-on-write list lets the handler add from a
		// background thread while the test thread reads.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		String base = System.getProperty("api.base.url");
		// The network takes the connect request and then drops it, after the user has left.
		try (ServerSocket network = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A short accept timeout keeps each accept attempt from holding the test thread for
			// long.
			network.setSoTimeout(20);
			// The app is pointed at the local socket only for the connect click and put back once
			// the request has arrived, so the calls that follow reach the real server again.
			System.setProperty("api.base.url", "http://127.0.0.1:" + network.getLocalPort() + "/");
			click(settings.fbConnectButton);
			Socket[] request = new Socket[1];
			waitFor(() -> (request[0] = network.accept()) != null);
			System.setProperty("api.base.url", base);
			// The first request line shows that the click sent the POST to facebook/connect.
			assertTrue(new BufferedReader(new InputStreamReader(request[0].getInputStream())).readLine().startsWith("POST /facebook/connect"));
			// Leaving first and then closing the socket without a reply makes the request fail
			// while the fragment no longer has an activity.
			main.onBackPressed();
			waitFor(() -> settings.getActivity() == null);
			request[0].close();
		}
		// finishWork runs the pending background work, including the failed connect, while the
		// collecting handler is still installed; finally puts the earlier handler back even if
		// that work fails.
		try {
			finishWork();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// An empty list means no thread threw while the failure was handled.
		assertEquals(List.of(), crashes);
	}

	@Test
	public void fanPageBecomesTheShareTargetAndCanBeChosenAgainAfterTheShareSwitch() throws Exception {
		openSettingsAs("mei", "secret1");
		// The page dialog lists its entries in order; choosing the second stores that page's id
		// and its own page token as the share target.
		click(settings.getView().findViewById(R.id.settingsFBShareToFansPageLayout));
		Dialog pages = dialog("SelectShareToTargetDialogFragment");
		LinearLayout list = (LinearLayout) pages.findViewById(R.id.fansPageDialogContent);
		assertEquals("Kai Huang", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Kai's Noodle Bar", ((TextView) list.getChildAt(1)).getText().toString());
		click(list.getChildAt(1));
		assertEquals("2000001", UserSessionPrefs.getFbShareTarget(main));
		assertEquals("page-token-2000001", UserSessionPrefs.getFbShareTargetToken(main));
		// Waits until the dialog is gone and the toast names the chosen page.
		waitFor(() -> fragment("SelectShareToTargetDialogFragment") == null
				&& ("您選擇分享至：Kai's Noodle Bar").equals(ShadowToast.getTextOfLatestToast()));

		// Toggling sharing must not stop the fan page row from opening its dialog again.
		click(settings.fbShareButton);
		click(settings.getView().findViewById(R.id.settingsFBShareToFansPageLayout));
		assertNotNull(dialog("SelectShareToTargetDialogFragment").findViewById(R.id.fansPageDialogContent));
	}

	@Test
	public void fanPageNeedsAConnectedFacebook() throws Exception {
		openSettingsAs("jun", "secret2");
		click(settings.getView().findViewById(R.id.settingsFBShareToFansPageLayout));
		// Without a Facebook connection the row shows the login message and opens no Facebook
		// session.
		assertEquals(main.getString(R.string.str_facebook_login_message), returnedMessage());
		assertNull(Session.getActiveSession());
	}

	@Test
	public void clearCacheDeletesTheDataAndRestarts() throws Exception {
		openSettingsAs("jun", "secret2");
		// A file made in the cache directory shows afterwards whether clearing emptied it.
		File cached = new File(main.getCacheDir(), "cached");
		assertTrue(cached.createNewFile());
		click(settings.getView().findViewById(R.id.clearButton));
		Dialog confirm = dialog("ReturnedMessageDialog");
		SecurityManager before = System.getSecurityManager();
		// This security manager allows every permission but turns System.exit into a
		// SecurityException carrying the status, so the restart's exit can be checked without
		// ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			confirm.findViewById(R.id.positive_button_layout).performClick();
			// Reached only if the confirm click returns without calling exit.
			throw new AssertionError("no restart");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Besides deleting the cache, the restart schedules exactly one alarm, whose PendingIntent
		// starts SplashActivity.
		assertFalse(cached.exists());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void preferenceScreenHidesTheConnectionAfterAFacebookSignIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The Facebook connect preference is shown until a Facebook session is saved; an activity
		// built after that leaves it out.
		assertNotNull(screen.findPreference(app.getString(R.string.pref_key_fbconnect)));
		UserSessionPrefs.saveFacebookSession(app, "t", "2099-01-01T00:00:00.000+0800", "kai@example.com", "1000001", "jun", "Jun", null);
		screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertNull(screen.findPreference(app.getString(R.string.pref_key_fbconnect)));
	}
}
