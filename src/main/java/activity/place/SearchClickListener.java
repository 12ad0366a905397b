/*
 * Opens the host's search popup from the place list, passing categoryName as is and categoryKey
 * with null turned into an empty string; does nothing once detached.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

class SearchClickListener extends BaseClickAction {
	final PlaceListFragment listFragment;

	SearchClickListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onClick(View v) {
		if(listFragment.getActivity() != null){
			((NewMainActivity) listFragment.getActivity()).showSearchPopupFromPlaceList(listFragment.categoryName != null ? listFragment.categoryName : null, listFragment.categoryKey != null ? listFragment.categoryKey :"");
		}
	}
}
