package activity.place;

import android.view.View;

/**
 * Consumes taps on a row outside its body; only the body opens the place.
 */
class MyFavoriteItemClickListener implements View.OnClickListener {
	final MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter;

	MyFavoriteItemClickListener(MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
