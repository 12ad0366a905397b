package activity.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class MeRequestCallback implements Request.GraphUserCallback {

	final SettingsFragment this$0;

	MeRequestCallback(SettingsFragment settingsfragment) {
		this$0 = settingsfragment;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null && !FacebookManager.getInstance().isSessionValid(this$0.getActivity())) {
			Thread t = new FbUserThread(this);
			t.start();
		}

	}
}
