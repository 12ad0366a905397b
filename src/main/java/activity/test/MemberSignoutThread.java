package activity.test;

import java.io.IOException;

import lib.api.session.AuthManager;
import lib.util.ApiException;

import org.json.JSONException;

/**
 * Signs out off the UI thread.
 */
class MemberSignoutThread extends Thread {
	
	final TestYoMemberSignout activity;
	
	MemberSignoutThread(TestYoMemberSignout activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Each exception type prints its stack trace and ends the thread. The result is printed
		// only on success.
		try {
			System.out.println(AuthManager.getInstance().signOut(activity));
		} catch (org.apache.a.f.d.q e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ApiException apiEx) {
			apiEx.printStackTrace();
		}
	}
}
