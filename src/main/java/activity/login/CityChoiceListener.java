/*
 * Positive-button handler of the hometown dialog: it writes the chosen city and district names
 * into the hometown field.
 */
package activity.login;

import android.content.DialogInterface;

import com.taiwanyo.places.android.newversion.R;

class CityChoiceListener implements DialogInterface.OnClickListener {
	final SignupFragment owner;

	CityChoiceListener(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String[] cities = owner.getResources().getStringArray(R.array.cities);
		String[] districts = owner.getResources().getStringArray(owner.cityPicker.getDistrictArrayRes());
		// Both indices must be in range of their arrays, the cities array and the picker's current
		// district array, or the lookup throws; the result reads "city, district".
		owner.hometownField.setText(String.format("%1$s, %2$s", cities[owner.cityIndex], districts[owner.hometownIndex]));
	}
}
