/*
 * Click action for one list row: it keeps that row's place and, on click, asks the adapter's
 * fragment to open the place's detail using the adapter's context.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class PlaceClickListener extends BaseClickAction {
	private final Place place;

	PlaceClickListener(
			MyMayorshipPlaceListFragment.MyMayorshipPlaceListAdapter adapter, Place place) {
		super();
		this.adapter = adapter;
		this.place = place;
	}

	final MyMayorshipPlaceListFragment.MyMayorshipPlaceListAdapter adapter;

	@Override
	public void onViewClick(View v) {
		this.adapter.fragment.openPlaceDetail(adapter.context, place);
	}
}
