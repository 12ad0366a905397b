/*
 * Click handler for the second place in a two-place gallery row. The row index maps to position
 * index*2+1 in currentPlaces, so row 3 opens position 7. Review or check-in mode opens the place
 * through openPlaceByMode, and any other mode opens its detail page.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.categories.PlacesApi;

/**
 * 
 * 景點列表單雙鍵設定
 *
 */
class OddItemClickListener extends BaseClickAction {

	final PlaceListFragment.GalleryAdapter viewHolder;
	private final int index;

	OddItemClickListener(PlaceListFragment.GalleryAdapter viewHolder, int index) {
		this.viewHolder = viewHolder;
		this.index = index;
	}

	@Override
	public void onClick(final View view) {
		// Locks the list that other threads replace or extend. When the list has an odd size, the
		// last row's second slot points one past the end; the resulting IndexOutOfBoundsException
		// is caught and the click does nothing.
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
											.get(this.index * 2 + 1));
				else
					this.viewHolder.fragment
							.openPlaceDetail(
									this.viewHolder.context,
									PlaceListFragment.currentPlaces
											.get(this.index * 2 + 1));
			} catch (IndexOutOfBoundsException e) {
				// TODO: log exception
			}

		}
	}
}
