/*
 * Switches the place list between LIST and GALLERY display. It stores the new style in the
 * fragment, swaps the toggle button's background drawable, and reapplies the display with true as
 * the first argument.
 */
package activity.place;

import activity.BaseClickAction;
import activity.settings.SettingsActivity;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class ViewModeToggleListener extends BaseClickAction {
	final PlaceListFragment listFragment;

	ViewModeToggleListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onClick(View v) {
		// displayType must be non-null because equals is called on it; a style other than LIST or
		// GALLERY matches neither branch, so the click changes nothing.
		if (listFragment.displayType.equals(SettingsActivity.ViewStyle.LIST)) {
			listFragment.displayType = SettingsActivity.ViewStyle.GALLERY;
			listFragment.listTypeButton.setBackgroundResource(R.drawable.search_list_display_cutover_photo);
			listFragment.applyDisplayType(true, listFragment.displayType);
		} else if (listFragment.displayType.equals(SettingsActivity.ViewStyle.GALLERY)) {
			listFragment.displayType = SettingsActivity.ViewStyle.LIST;
			listFragment.listTypeButton.setBackgroundResource(R.drawable.search_list_display_cutover_list);
			listFragment.applyDisplayType(true, listFragment.displayType);
		}
	}
}
