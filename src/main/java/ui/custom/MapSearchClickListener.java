/*
 * Turns a click on the search-area text into a place-list search around the current map center,
 * run by the host activity.
 */
package ui.custom;

import activity.NewMainActivity;

import android.view.View;

class MapSearchClickListener implements View.OnClickListener {

	final MapFragment owner;

	MapSearchClickListener(MapFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.prepareSearch();
		// Set before leaving, so a later refresh of this fragment clears markers instead of
		// resetting to the current location.
		owner.searching = true;
		if (owner.getActivity() != null) {
			// The host is cast to NewMainActivity without a check, so it must be one.
			owner.getActivity().getSupportFragmentManager().popBackStack();
			((NewMainActivity) owner.getActivity()).showPlaceList(owner.categoryId, owner.keyword, true, owner.mapView.getCurrentMapCenterLocation());
		}
	}
}
