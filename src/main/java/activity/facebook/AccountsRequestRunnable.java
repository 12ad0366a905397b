/*
 * Issues an asynchronous GET for /me/accounts with the stored session and no parameters, and hands
 * the reply to an AccountsCallback that reaches the settings fragment through this object's
 * parent.
 */
package activity.facebook;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class AccountsRequestRunnable implements Runnable {
	final FacebookConnectThread parent;
	private final Session session;
	
	AccountsRequestRunnable(FacebookConnectThread parent, Session session) {
		this.parent = parent;
		this.session = session;
	}
	
	@Override
	public void run() {
		/* make the API call */
		new Request(
			session,
			"/me/accounts",
			null,
			HttpMethod.GET,
			new AccountsCallback(this)
		).executeAsync();
	}
}
