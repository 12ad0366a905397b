/*
 * Opens the host's browse-category screen for the list fragment's category key, only when that key
 * is all digits and the fragment is still attached.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

import org.apache.commons.lang3.StringUtils;

class CategoryClickListener extends BaseClickAction {
	final PlaceListFragment listFragment;

	CategoryClickListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onClick(View v) {
		// isNumeric is false for null and empty keys, so keys such as "popular" are ignored.
		if(StringUtils.isNumeric(listFragment.categoryKey)){
			if(listFragment.getActivity() != null){
				((NewMainActivity) listFragment.getActivity()).showBrowseCategory(Integer.parseInt(listFragment.categoryKey));
			}
		}
	}
}
