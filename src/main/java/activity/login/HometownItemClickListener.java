/*
 * Handles taps on a district row in the hometown dialog: it marks the row checked, stores its
 * position as the form's district index and enables the dialog's OK button.
 */
package activity.login;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

class HometownItemClickListener implements AdapterView.OnItemClickListener {
	final SignupFragment owner;

	HometownItemClickListener(SignupFragment owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checking the row is best effort: a missing method falls back to the ListView call, and
		// if that is missing too the check is skipped.
		if (parent instanceof AbsListView) {
			try {
				((AbsListView) parent).setItemChecked(position, true);
			} catch (NoSuchMethodError noSuchMethod) {
				try {
					((ListView) parent).setItemChecked(position, true);
				} catch (NoSuchMethodError noSuchMethod2) {
				}
			}
		}
		owner.hometownIndex = position;
		owner.cityPicker.updateOkButton(true);
	}
}
