package activity.place;

import activity.place.WriteCheckinFragment.FacebookConnectDialogFragment;

import android.content.DialogInterface;

import lib.util.AppActions;

/**
 * Starts the Facebook login from the connect dialog when the network is
 * available.
 */
class FacebookLoginDialogListener implements DialogInterface.OnClickListener {
	

	final FacebookConnectDialogFragment	fragment;


	FacebookLoginDialogListener(final FacebookConnectDialogFragment facebookConnectDialogFragment) {
		this.fragment = facebookConnectDialogFragment;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Without a network the click does nothing, and pendingLogin keeps its value.
		if (AppActions.isNetworkAvailable(fragment.getActivity())) {
			fragment.owner.pendingLogin = false;

			// The session is opened before permissions are requested, and both report to
			// statusCallback.
			WriteCheckinFragment.facebookManager.restoreFragmentLogin(fragment.owner, fragment.owner.savedState, fragment.owner.statusCallback);

			WriteCheckinFragment.facebookManager.openFragmentForReadOrLogin(fragment.owner, fragment.owner.statusCallback);

		}

	}
}
