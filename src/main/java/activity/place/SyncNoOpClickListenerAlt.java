package activity.place;

import android.view.View;

class SyncNoOpClickListenerAlt implements View.OnClickListener {

	final PlaceCheckinListFragment.PlaceGalleryAdapter owner;

	SyncNoOpClickListenerAlt(PlaceCheckinListFragment.PlaceGalleryAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Blocks the click until whoever holds the checkin list's monitor releases it.
	 */
	@Override
	public void onClick(View view) {

		// only waits for the lock on the shared checkin list
		synchronized (PlaceCheckinListFragment.checkins)
		{

		}

	}
}
