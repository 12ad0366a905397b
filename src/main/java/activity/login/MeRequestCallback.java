/*
 * Callback for the Facebook "me" request: when a user is returned and the app's Facebook session
 * is not valid, it starts FbLoginThread; a null user is ignored.
 */
package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class MeRequestCallback implements Request.GraphUserCallback {
	final SignupFragment owner;

	MeRequestCallback(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			if (!FacebookManager.getInstance().isSessionValid(owner.getActivity())) {
				new FbLoginThread(this).start();
			}
		}
	}
}
