package activity.place;

import android.view.View;

class SyncNoOpClickListener implements View.OnClickListener {

	final PlaceCheckinListFragment.PlaceGalleryAdapter owner;

	SyncNoOpClickListener(PlaceCheckinListFragment.PlaceGalleryAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Throws NullPointerException if the static checkin list is null at click time.
	 */
	@Override
	public void onClick(View view) {
		
		// only waits for the lock on the shared checkin list
		synchronized (PlaceCheckinListFragment.checkins)
		{
			
		}

	}
}
