/*
 * Signs out through AuthManager on the background thread started by TestYoMemberSignout, and
 * prints the result. JSON and API exceptions are caught and printed as stack traces instead of
 * propagating.
 */
package activity.test;

import lib.api.session.AuthManager;
import lib.util.ApiException;

import org.json.JSONException;

class MemberSignoutThread extends Thread {
	
	final TestYoMemberSignout activity;
	
	MemberSignoutThread(TestYoMemberSignout activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			System.out.println(AuthManager.getInstance().signOut(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException apiEx) {
			apiEx.printStackTrace();
		}
	}
}
