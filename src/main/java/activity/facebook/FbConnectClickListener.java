/*
 * Toggles the Facebook connection from the settings screen. Connecting sets fbConnected and
 * pendingLogin, then either reopens an existing Facebook session through sessionCallback or, when
 * no service was ever stored, records Facebook as connected and opens a read session through
 * openSessionCallback. Disconnecting clears the flags, both button images and the stored read and
 * publish rights, then runs the server disconnect on a background thread.
 */
package activity.facebook;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import lib.util.UserSessionPrefs;

class FbConnectClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	FbConnectClickListener(SettingsFragment settingsfragment) {
		owner = settingsfragment;
	}

	@Override
	public void onClick(View view) {
		UserSessionPrefs.setFirstTimeUse(owner.getActivity(), false);
		if (!owner.fbConnected) {
			owner.fbConnected = true;
			owner.pendingLogin = true;
			String types = UserSessionPrefs.getConnectedServices(owner
					.getActivity());
			// A stored service list without "facebook" opens no session, yet the flags are still
			// set and the button still shows as on.
			if (types != null) {
				if (types.contains("facebook")) {
					owner.facebookHelper.restoreFragmentLogin(owner,
							owner.savedState, owner.sessionCallback);
					owner.facebookHelper.openFragmentForReadOrLogin(owner,
							owner.sessionCallback);
				}
			} else {
				// No service stored yet: the fbconnect preference and the service list are written
				// before the read session is opened.
				SharedPreferences.Editor settingEditor = PreferenceManager
						.getDefaultSharedPreferences(owner
								.getActivity()).edit();
				settingEditor.putBoolean(owner.getResources().getString(
						R.string.pref_key_fbconnect), true);
				settingEditor.commit();
				UserSessionPrefs.setConnectedServices(
						owner.getActivity(), "facebook");
				owner.facebookHelper.restoreFragmentLogin(owner,
						owner.savedState, owner.openSessionCallback);
				owner.facebookHelper.openFragmentForRead(owner,
						owner.openSessionCallback);
			}
		} else {
			owner.fbConnected = false;
			owner.shareEnabled = false;
			owner.fbConnectButton.setImageLevel(0);
			owner.fbShareButton.setImageLevel(0);
			UserSessionPrefs.setConnectedServices(owner.getActivity(), null);
			UserSessionPrefs.setCanRead(owner.getActivity(), false);
			UserSessionPrefs.setCanPublish(owner.getActivity(), false);
			// loginWithoutToken makes the disconnect request, so it runs on its own thread rather
			// than in the click handler.
			Thread t = new FbDisconnectThread(this);
			t.start();

		}
		
		owner.fbConnectButton.setImageLevel(owner.fbConnected ? 1 : 0);		
	}
}
