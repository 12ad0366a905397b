package activity.facebook;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import lib.util.UserSessionPrefs;

class FbConnectClickListener implements View.OnClickListener {

	final SettingsFragment this$0;

	FbConnectClickListener(SettingsFragment settingsfragment) {
		this$0 = settingsfragment;
	}

	@Override
	public void onClick(View view) {
		UserSessionPrefs.setFirstTimeUse(this$0.getActivity(), false);
		if (!this$0.fbConnected) {
			this$0.fbConnected = true;
			this$0.pendingLogin = true;
			String types = UserSessionPrefs.getConnectedServices(this$0
					.getActivity());
			if (types != null) {
				if (types.contains("facebook")) {
					this$0.facebookHelper.restoreFragmentLogin(this$0,
							this$0.savedState, this$0.sessionCallback);
					this$0.facebookHelper.openFragmentForReadOrLogin(this$0,
							this$0.sessionCallback);
				}
			} else {
				SharedPreferences.Editor settingEditor = PreferenceManager
						.getDefaultSharedPreferences(this$0
								.getActivity()).edit();
				settingEditor.putBoolean(this$0.getResources().getString(
						R.string.pref_key_fbconnect), true);
				settingEditor.commit();
				UserSessionPrefs.setConnectedServices(
						this$0.getActivity(), "facebook");
				this$0.facebookHelper.restoreFragmentLogin(this$0,
						this$0.savedState, this$0.openSessionCallback);
				this$0.facebookHelper.openFragmentForRead(this$0,
						this$0.openSessionCallback);
			}
		} else {
			this$0.fbConnected = false;
			this$0.shareEnabled = false;
			this$0.fbConnectButton.setImageLevel(0);
			this$0.fbShareButton.setImageLevel(0);
			UserSessionPrefs.setConnectedServices(this$0.getActivity(), null);
			UserSessionPrefs.setCanRead(this$0.getActivity(), false);
			UserSessionPrefs.setCanPublish(this$0.getActivity(), false);
			Thread t = new FbDisconnectThread(this);
			t.start();

		}
		
		this$0.fbConnectButton.setImageLevel(this$0.fbConnected ? 1 : 0);		
	}
}
