/*
 * Dialog button listener that keeps the Facebook connect dialog fragment it was made for; its
 * click handler has an empty body, so a click performs nothing here.
 */
package activity.place;

import activity.place.WriteCheckinFragment.FacebookConnectDialogFragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	

	final FacebookConnectDialogFragment	fragment;


	CancelDialogListener(final FacebookConnectDialogFragment facebookConnectDialogFragment) {
		this.fragment = facebookConnectDialogFragment;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
