/*
 * Saves sessions through UserSessionPrefs and checks that AuthManager, UserSessionPrefs and
 * FacebookManager each read them back as valid, expired or absent. Validity is judged against the
 * current clock, so expiries are built relative to now.
 */
package lib.api.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;

import lib.facebook.FacebookManager;
import lib.util.DataUtils;
import lib.util.UserSessionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session check that decides whether calls carry the session id: a signed-in session is
 * stored with its expiry as formatIsoDate writes it, and is read back at that same instant.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AuthManager auth = AuthManager.getInstance();

	/**
	 * Builds an expiry the given number of minutes from now, in the stored text format; a negative
	 * count gives a time already past.
	 */
	private static String inMinutes(int minutes) {
		return DataUtils.formatIsoDate(new Date(System.currentTimeMillis() + minutes * 60000L), true);
	}

	@Test
	public void accountSessionIsValidUntilItsExpiry() throws Exception {
		// Cut to a whole second before one hour is added, so the exact equality below holds
		// whatever sub-second part the clock had; e.g. 1700000000123 becomes 1700000000000 +
		// 3600000.
		long expiry = System.currentTimeMillis() / 1000 * 1000 + 3600000L;
		UserSessionPrefs.saveYoAccountSession(context, "token-1", DataUtils.formatIsoDate(new Date(expiry), true), "mei", "Mei Lin", null);
		assertEquals(expiry, auth.getExpirationTime(context));
		assertTrue(auth.isSessionValid(context));
		assertTrue(UserSessionPrefs.isSessionValid(context));
		assertEquals(UserSessionPrefs.LoginType.YOACCOUNT, UserSessionPrefs.getLoginType(context));

		// The same account with an expiry one minute ago must now read as invalid in both checks.
		UserSessionPrefs.saveYoAccountSession(context, "token-1", inMinutes(-1), "mei", "Mei Lin", null);
		assertFalse(auth.isSessionValid(context));
		assertFalse(UserSessionPrefs.isSessionValid(context));

		// After clear no session is stored at all, which also reads as invalid.
		UserSessionPrefs.clear(context);
		assertFalse(auth.isSessionValid(context));
	}

	@Test
	public void facebookSessionIsSeenByFacebookManager() {
		// Robolectric gives each test a fresh application and preferences, so no Facebook session
		// exists before the save.
		assertFalse(FacebookManager.getInstance().isSessionValid(context));
		UserSessionPrefs.saveFacebookSession(context, "fb-token", inMinutes(60), "mei@example.com", "1000002", "mei", "Mei Lin", null);
		assertEquals("fb-token", FacebookManager.getInstance().getAccessToken(context));
		assertTrue(FacebookManager.getInstance().isSessionValid(context));
		assertTrue(UserSessionPrefs.isFbConnected(context));
	}
}
