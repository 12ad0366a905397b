/*
 * Toggles sharing to Facebook. Turning it on sets shareEnabled, pendingShare and the stored
 * publish right, then reopens an existing Facebook session through sessionCallback, whose
 * permission stages ask for publish access, or, when no service is stored yet, records Facebook as
 * connected and opens a read session through openSessionCallback. Turning it off only clears
 * shareEnabled and the publish right; the connection stays.
 */
package activity.facebook;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import lib.util.UserSessionPrefs;

class FbShareClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	FbShareClickListener(SettingsFragment settingsfragment) {
		owner = settingsfragment;
	}

	@Override
	public void onClick(View view) {
		UserSessionPrefs.setFirstTimeUse(owner.getActivity(), false);
		if (!owner.shareEnabled) {
			owner.shareEnabled = true;
			owner.pendingShare = true;
			String types = UserSessionPrefs.getConnectedServices(owner.getActivity());
			// If the stored services lack "facebook", no session is opened and canPublish is left
			// as it was, yet the button still shows as on.
			if (types != null) {
				if (types.contains("facebook")) {
					UserSessionPrefs.setCanPublish(owner.getActivity(), true);
					owner.facebookHelper.restoreFragmentLogin(owner, owner.savedState, owner.sessionCallback);
					owner.facebookHelper.openFragmentForReadOrLogin(owner, owner.sessionCallback);
				}
			} else {
				SharedPreferences.Editor settingEditor = PreferenceManager
						.getDefaultSharedPreferences(owner.getActivity()).edit();
				settingEditor.putBoolean(owner.getResources().getString(R.string.pref_key_fbconnect), true);
				settingEditor.commit();
				UserSessionPrefs.setCanPublish(owner.getActivity(), true);
				UserSessionPrefs.setConnectedServices(owner.getActivity(), "facebook");
				owner.facebookHelper.restoreFragmentLogin(owner, owner.savedState, owner.openSessionCallback);
				owner.facebookHelper.openFragmentForRead(owner, owner.openSessionCallback);
			}
		} else {
			owner.shareEnabled = false;
			UserSessionPrefs.setCanPublish(owner.getActivity(), false);
		}

		owner.fbShareButton.setImageLevel(owner.shareEnabled ? 1 : 0);

	}
}
