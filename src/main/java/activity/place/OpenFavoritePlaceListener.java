/*
 * Each favourite row gets its own listener holding that row's place; a tap passes the place and
 * the adapter's context to the owning fragment's openPlaceDetail.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

/**
 * A tap on a favourite opens its detail screen.
 */
class OpenFavoritePlaceListener implements View.OnClickListener {
	final MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter;
	private final Place place;

	OpenFavoritePlaceListener(MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter, Place place) {
		this.adapter = adapter;
		this.place = place;
	}

	@Override
	public void onClick(View view) {
		adapter.fragment.openPlaceDetail(adapter.context, place);
	}
}
