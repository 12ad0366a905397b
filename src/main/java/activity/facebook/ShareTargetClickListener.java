/*
 * Clears only the stored share-target id and leaves the stored token as it is, then shows a toast
 * naming the given target and closes the dialog.
 */
package activity.facebook;

import android.view.View;

import lib.util.UserSessionPrefs;

class ShareTargetClickListener implements View.OnClickListener {
	final SettingsFragment.FanspagesDialogFragment dialog;
	private final String shareTarget;
	
	ShareTargetClickListener(SettingsFragment.FanspagesDialogFragment dialog, String shareTarget) {
		this.dialog = dialog;
		this.shareTarget = shareTarget;
	}
	
	@Override
	public void onClick(View v) {
		//clear the selected share target
		UserSessionPrefs.setFbShareTarget(dialog.getActivity(), null);
		// onClick already runs on the UI thread, so the toast runs at once, while the dialog still
		// has its activity.
		dialog.getActivity().runOnUiThread(new ShareTargetToastRunnable(this, shareTarget));
		dialog.getDialog().dismiss();
	}
}
