/*
 * Positive-button handler for ConfirmDialogFragment that forwards the click to the fragment's
 * listener, doing nothing when no host listener was attached.
 */
package ui.custom;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	final ConfirmDialogFragment owner;

	ConfirmDialogClickListener(ConfirmDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (owner.listener != null) {
			owner.listener.onConfirm(owner);
		}
	}
}
