/*
 * Makes releasing the back key close the confirmation dialog and report it as confirmed, passing
 * every other key through.
 */
package ui.custom;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmDialogKeyListener implements DialogInterface.OnKeyListener {

	final ConfirmDialogFragment owner;

	ConfirmDialogKeyListener(ConfirmDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_UP acts, so one press fires once. Returning true consumes the release, and
		// any exception from dismiss or the callback returns false instead.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				dialog.dismiss();
				owner.listener.onConfirm(owner);
				return true;
			} catch(Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}
}
