/*
 * Handles the save button of the add-place form. It hides the soft keyboard, copies the form's
 * fields into a new result Intent as string extras, and hands that Intent to the hosting
 * NewMainActivity through showAddPlaceForm with 0 as the first argument. The fragment must be
 * attached to a NewMainActivity when clicked, because getActivity() is dereferenced and cast
 * without a null check.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddPlaceSaveListener extends BaseClickAction {
	final AddNewPlaceFragment addPlaceFragment;

	AddPlaceSaveListener(AddNewPlaceFragment addPlaceFragment) {
		this.addPlaceFragment = addPlaceFragment;
	}
	
	@Override
	public void onClick(View v) {
		// Hides the soft keyboard first. The window token comes from the currently focused view,
		// so this is skipped when no view holds focus.
		if (((InputMethodManager) (addPlaceFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))).isActive()
				&& addPlaceFragment.getActivity().getWindow().getCurrentFocus() != null) {
			((InputMethodManager) (addPlaceFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(addPlaceFragment.getActivity().getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		}
		
		// The extra keys are the contract with whatever reads this Intent, so renaming one drops
		// that value on the reading side. Each text field is sent as its current text, so an
		// untouched field arrives as an empty string.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("newPlaceName", addPlaceFragment.nameText.getText().toString());
		// The address is taken from the fragment's formattedAddress field, not from a text view,
		// so it carries whatever that field holds at click time.
		resultIntent.putExtra("newPlaceFormatedAddress", addPlaceFragment.formattedAddress);
		resultIntent.putExtra("newPlacePhone", addPlaceFragment.phoneText.getText().toString());
		resultIntent.putExtra("newPlaceWebsite", addPlaceFragment.websiteText.getText().toString());
		resultIntent.putExtra("newPlaceCountry", addPlaceFragment.countryText.getText().toString());
		resultIntent.putExtra("newPlaceAdministrativeAreaLevel2", addPlaceFragment.administrativeAreaLevel2Text.getText().toString());
		resultIntent.putExtra("newPlaceLocality", addPlaceFragment.localityText.getText().toString());
		resultIntent.putExtra("newPlaceRoute", addPlaceFragment.routeText.getText().toString());
		
		((NewMainActivity) addPlaceFragment.getActivity()).showAddPlaceForm(0, resultIntent);
	}
}
