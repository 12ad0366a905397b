/*
 * Handles taps on the add-friend icon. When the Facebook session is valid, it first makes the
 * connect icon match the stored read and publish flags. It then either opens the friend picker or
 * restarts the Facebook login through the fragment's status callback. With no valid Facebook
 * session, the hosting NewMainActivity is asked to show its login screen.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

import lib.util.UserSessionPrefs;

class AddFriendClickListener implements View.OnClickListener {
	final WriteCheckinFragment fragment;

	AddFriendClickListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onClick(View v) {
		if (WriteCheckinFragment.facebookManager.isSessionValid(fragment.getActivity())) {
			boolean canRead = UserSessionPrefs.getCanRead(fragment.getActivity());
			boolean canPublish = UserSessionPrefs.getCanPublish(fragment.getActivity());
			
			if (canRead && canPublish) fragment.facebookConnected = true;
			else fragment.facebookConnected = false;
			
			fragment.fbConnectIcon.setImageLevel(fragment.facebookConnected ? 1 : 0);
			
			if (canRead && canPublish) {
				// Request code 15 is one of the two codes that onActivityResult treats as a friend
				// picker result.
				fragment.openFriendPicker(PickerActivity.pickerUri, 15);
			} else {
				fragment.requestedLogin = true;
				fragment.facebookConnected = true;
				// pendingLogin is cleared before the login calls so that LoginStatusCallback asks
				// for publish permission afresh instead of taking the retry branch.
				fragment.pendingLogin = false;
				
				WriteCheckinFragment.facebookManager.restoreFragmentLogin(fragment, fragment.savedState, fragment.statusCallback);
				WriteCheckinFragment.facebookManager.openFragmentForReadOrLogin(fragment, fragment.statusCallback);
			}
			
		} else {
			if (UserSessionPrefs.isSessionValid(fragment.getActivity())) {
				if (fragment.getActivity() instanceof NewMainActivity)
					((NewMainActivity) fragment.getActivity()).showLoginScreen();
			} else {
				if (fragment.getActivity() instanceof NewMainActivity)
					((NewMainActivity) fragment.getActivity()).showLoginScreen();
			}
		}
	}
}
