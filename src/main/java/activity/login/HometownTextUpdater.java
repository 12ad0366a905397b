/*
 * UI-thread task that writes "city, district" into the hometown field, taking names from the
 * cities array and the picker's current district array at the form's two indices.
 */
package activity.login;

import com.taiwanyo.places.android.newversion.R;

class HometownTextUpdater implements Runnable {
	final SignupFragment owner;

	HometownTextUpdater(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] cities = owner.getResources().getStringArray(R.array.cities);
		String[] districts = owner.getResources().getStringArray(owner.cityPicker.getDistrictArrayRes());

		owner.hometownField.setText(String.format("%1$s, %2$s", cities[owner.cityIndex], districts[owner.hometownIndex]));
	}
}
