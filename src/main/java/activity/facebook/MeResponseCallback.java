package activity.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;
import lib.util.UserSessionPrefs;

  class MeResponseCallback implements Request.GraphUserCallback {

	final SettingsFragment this$0;
	private final Session session;

	MeResponseCallback(final SettingsFragment settingsfragment,final Session session) {
		this$0 = settingsfragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		try {
			String uid = (String)response.getGraphObject().getProperty("");
			UserSessionPrefs.setFbId(this$0.getActivity(), uid);

			String uname = (String)response.getGraphObject().getProperty("name");
			UserSessionPrefs.setName(this$0.getActivity(), uname);
			
		} catch (Exception e) {
			// ignore
		}

		if (user != null && !FacebookManager.getInstance().isSessionValid(this$0.getActivity())) {
			Thread t = new FacebookConnectThread(this, this.session);
			t.start();
		}

	}
}
