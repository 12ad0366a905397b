package activity.facebook;

import android.app.Activity;
import android.view.View;

import lib.api.model.Account;
import lib.util.UserSessionPrefs;

class ShareAccountClickListener implements View.OnClickListener {
	final SettingsFragment.FanspagesDialogFragment dialog;
	private final Account account;
	// The dialog closes at once, so the toast goes to the activity it was shown in.
	final Activity activity;
	
	ShareAccountClickListener(SettingsFragment.FanspagesDialogFragment dialog, Account account) {
		this.dialog = dialog;
		this.activity = dialog.getActivity();
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		//share target selected
		String id = account.getId();
		String accessToken = account.getAccesstoken();
		
		// The id and the page token are both saved before the dialog closes, so the choice
		// persists even if the toast never shows.
		UserSessionPrefs.setFbShareTarget(dialog.getActivity(), id);
		UserSessionPrefs.setFbShareTargetToken(dialog.getActivity(), accessToken);
		// The toast thread starts only while the dialog is attached.
		if (dialog.getActivity() != null) {
			new ShareAccountThread(this, account).start();
		}
		dialog.getDialog().dismiss();
	}
}
