package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

/**
 * Opens the host's filter screen; does nothing once the fragment is detached.
 */
class MainActionClickListener extends BaseClickAction {
	final PlaceListFragment listFragment;

	MainActionClickListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onClick(View v) {
		if(listFragment.getActivity() != null){
			((NewMainActivity) listFragment.getActivity()).openFilter();
		}
	}
}
