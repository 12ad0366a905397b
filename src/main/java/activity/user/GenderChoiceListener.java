/*
 * Maps the gender dialog choice onto the edit fragment: item 0 sets male, item 1 sets female, and
 * any other index is ignored.
 */
package activity.user;

import android.content.DialogInterface;

/* package */class GenderChoiceListener implements DialogInterface.OnClickListener {
	final EditUserProfileFragment.GenderPickerFragment owner;

	/* package */GenderChoiceListener(EditUserProfileFragment.GenderPickerFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			owner.editFragment.setGender("male");
			break;
		case 1:
			owner.editFragment.setGender("female");
			break;
		}
	}
}
