/*
 * Click listener that does nothing; getView sets it on whole rows, so only the upper layout reacts
 * to taps.
 */
package activity.place;

import android.view.View;

class EmptyClickListener implements android.view.View.OnClickListener {

	final PlaceBrowseHistoryFragment.PlaceListAdapter adapter;

	EmptyClickListener(PlaceBrowseHistoryFragment.PlaceListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
