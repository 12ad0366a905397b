/*
 * Completion handler for the Graph "me" request issued from the permission stages. It first stores
 * the returned id and name as the Facebook id and user name, ignoring any failure such as a
 * missing graph object, then, when a user came back and FacebookManager does not report a valid
 * session, starts a FacebookConnectThread with this callback and the session it was built with.
 */
package activity.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;
import lib.util.UserSessionPrefs;

  class MeResponseCallback implements Request.GraphUserCallback {

	final SettingsFragment owner;
	private final Session session;

	MeResponseCallback(final SettingsFragment settingsfragment,final Session session) {
		owner = settingsfragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		try {
			String uid = (String)response.getGraphObject().getProperty("id");
			UserSessionPrefs.setFbId(owner.getActivity(), uid);

			String uname = (String)response.getGraphObject().getProperty("name");
			UserSessionPrefs.setName(owner.getActivity(), uname);
			
		} catch (Exception e) {
			// ignore
		}

		if (user != null && !FacebookManager.getInstance().isSessionValid(owner.getActivity())) {
			Thread t = new FacebookConnectThread(this, this.session);
			t.start();
		}

	}
}
