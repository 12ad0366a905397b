/*
 * Clears the optional field's hint while it has focus, and puts back the optional-field string
 * resource once focus leaves.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class HintFocusListener implements View.OnFocusChangeListener {
	final AddNewPlaceFragment fragment;
	
	HintFocusListener(AddNewPlaceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) fragment.optionalField.setHint("");
		else fragment.optionalField.setHint(fragment.getResources().getText(R.string.str_new_place_optional));
	}

}
