package activity.user;

import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.api.session.AuthManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the user-screen tests share, on top of the sign-in tests' steps: start signed in, open the
 * own profile from tab 3, read list rows, ask the server stand-in.
 */
public abstract class UserSteps extends LoginSteps {

	protected void startSignedIn(String username, String password) throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), username, password).isOk());
		startApp();
	}

	/** Tab 3, once the profile shows the name and has bound its tiles. */
	protected UserProfileFragment openOwnProfile(String fullName) throws Exception {
		main.selectTab(3);
		return profileOf(fullName);
	}

	/** The profile on top, once it shows the name and has bound its tiles. */
	protected UserProfileFragment profileOf(String fullName) throws Exception {
		waitFor(() -> top() instanceof UserProfileFragment && fullName.equals(text(((UserProfileFragment) top()).userNameText))
				&& ((UserProfileFragment) top()).badgeLayout.hasOnClickListeners());
		return (UserProfileFragment) top();
	}

	/** The row of the list, without the pull header and the load-more footer, that shows text. */
	protected static View row(ListView list, String text) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (text.equals(text(row.findViewById(com.taiwanyo.places.android.newversion.R.id.userName))))
				return row;
		}
		return null;
	}

	/** A plain GET on the server stand-in. */
	protected String get(String path) throws Exception {
		try (InputStream in = new URL(System.getProperty("api.base.url") + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Whether the stand-in has source following target. */
	protected boolean follows(String source, String target) {
		try {
			return get("relationships/show?source=" + source + "&target=" + target).contains("true");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
