/*
 * Completion handler for the Graph "me" request fired after a read session opens; when a user came
 * back and FacebookManager does not report a valid session, it starts FbUserThread to log in to
 * the server with the token.
 */
package activity.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class MeRequestCallback implements Request.GraphUserCallback {

	final SettingsFragment owner;

	MeRequestCallback(SettingsFragment settingsfragment) {
		owner = settingsfragment;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null && !FacebookManager.getInstance().isSessionValid(owner.getActivity())) {
			Thread t = new FbUserThread(this);
			t.start();
		}

	}
}
