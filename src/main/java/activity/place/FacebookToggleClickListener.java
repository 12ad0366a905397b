/*
 * Toggles Facebook sharing on the check-in form, taking the current state from the tapped icon's
 * drawable level rather than from the fragment's flag. Turning sharing on either reopens the saved
 * session through the fragment's status callback or, for a user never connected, shows the connect
 * dialog. Turning it off clears the stored publish permission.
 */
package activity.place;

import android.view.View;
import android.widget.ImageView;

import lib.util.UserSessionPrefs;

class FacebookToggleClickListener implements View.OnClickListener {
	final WriteCheckinFragment fragment;
	
	FacebookToggleClickListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onClick(View v) {
		ImageView imgView = null;
		if (v instanceof ImageView) { imgView = (ImageView) v; } else return;
		
		switch (imgView.getDrawable().getLevel()) {
		case 0: // Facebook disabled, to be enabled
			if (UserSessionPrefs.isFbConnected(fragment.getActivity())) { // he does login before, won't show dialog again
				fragment.facebookConnected = true;
				fragment.pendingLogin = false;
				UserSessionPrefs.setConnectedServices(fragment.getActivity(), "facebook");
				WriteCheckinFragment.facebookManager.restoreFragmentLogin(fragment, fragment.savedState, fragment.statusCallback);
				WriteCheckinFragment.facebookManager.openFragmentForReadOrLogin(fragment, fragment.statusCallback);
				imgView.setImageLevel(1);
				
			} else { // doesn't
				// show alert Dialog
				fragment.showFacebookConnectDialog();
			}
			break;

		case 1: // Facebook enabled, to be disabled
			fragment.facebookConnected = false;
			// With the publish flag cleared, both AddFriendClickListener and onCreateView treat
			// Facebook as not connected until both permissions are granted again.
			UserSessionPrefs.setCanPublish(fragment.getActivity(), false);
			imgView.setImageLevel(0);
			break;
		}
	}
}
