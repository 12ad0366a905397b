package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

/**
 * Opens the host's sliding menu, which holds the map; does nothing once the fragment is detached.
 */
class MainMenuClickListener extends BaseClickAction {
	final PlaceListFragment listFragment;

	MainMenuClickListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onClick(View v) {
		if(listFragment.getActivity() != null){
			((NewMainActivity) listFragment.getActivity()).getSlidingMenu().showMenu();
		}
	}
}
