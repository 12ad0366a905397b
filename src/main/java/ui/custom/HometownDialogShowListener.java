/*
 * When the hometown dialog appears, disables OK if either list is missing or has no checked row,
 * so a preset city without a district still starts disabled. It only ever disables; enabling is
 * left to updateOkButton.
 */
package ui.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;

class HometownDialogShowListener implements DialogInterface.OnShowListener {

	final HometownDialogFragment owner;

	HometownDialogShowListener(HometownDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		boolean disable =  (owner.cityList != null && owner.districtList != null)?false:true;
		if (disable) {
			((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		} else {
			if (owner.cityList.getCheckedItemPosition() == -1 || owner.districtList.getCheckedItemPosition() == -1) {
				((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}
}
