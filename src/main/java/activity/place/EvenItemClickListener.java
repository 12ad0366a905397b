/*
 * Click handler for the first place in a two-place gallery row. The row index maps to position
 * index*2 in the shared currentPlaces list, so row 3 opens the place at position 6. The fragment's
 * mode decides the target: review or check-in mode opens the place through openPlaceByMode, and
 * any other mode opens its detail page.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.categories.PlacesApi;

/**
 * 
 * 景點列表單雙鍵設定
 * 
 *
 */
class EvenItemClickListener extends BaseClickAction {

	final PlaceListFragment.GalleryAdapter viewHolder;
	private final int index;

	EvenItemClickListener(PlaceListFragment.GalleryAdapter viewHolder, int index) {
		this.viewHolder = viewHolder;
		this.index = index;
	}

	@Override
	public void onClick(final View view) {
		// Locks the list that the search and load-more threads replace or append to. If the list
		// has shrunk, get throws IndexOutOfBoundsException, which is caught so the click does
		// nothing.
		synchronized (PlaceListFragment.currentPlaces) {
			try {
				if (this.viewHolder.fragment.mode
						.equals(PlacesApi.EntryType.REVIEW)
						|| this.viewHolder.fragment.mode
								.equals(PlacesApi.EntryType.CHECKIN))
					this.viewHolder.fragment
							.openPlaceByMode(
									this.viewHolder.fragment.mode,
									this.viewHolder.context,
									PlaceListFragment.currentPlaces
											.get(this.index * 2));
				else
					this.viewHolder.fragment.openPlaceDetail(
							this.viewHolder.context,
							PlaceListFragment.currentPlaces.get(this.index * 2));
			} catch (IndexOutOfBoundsException e) {
				// TODO: log exception
			}
		}
	}
}
