/*
 * Tap handler for a row's upper layout: it keeps the place bound at getView time and asks the
 * adapter's owning fragment to open that place's detail screen.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class PlaceItemClickListener extends BaseClickAction {
	
	final PlaceBrowseHistoryFragment.PlaceListAdapter adapter;
	private final Place place;

	PlaceItemClickListener(
			PlaceBrowseHistoryFragment.PlaceListAdapter adapter,
			Place place) {
		super();
		this.adapter = adapter;
		this.place = place;
	}

	@Override
	public void onClickAction(View v) {
		adapter.fragment.openPlaceDetail(adapter.context, place);
	}
}
