/*
 * Handles the second click target of a notification row. A click passes the item's ID to the host
 * activity's startBackgroundTask. Items with a zero or negative ID do nothing. The row shares the
 * adapter's fragment with the primary listener, so the fragment must be attached to a
 * NewMainActivity when clicked.
 */
package activity.menu;

import activity.NewMainActivity;
import activity.menu.NotificationListFragment.NotificationAdapter;

import android.view.View;
import android.view.View.OnClickListener;

import lib.api.model.Notification;

class ItemSecondaryClickListener implements OnClickListener {

	// --------------------------------------------------------------------- //
	//
	// Member Variables.
	//
	// --------------------------------------------------------------------- //
	/**
	 * Owner.
	 */
	final NotificationAdapter owner;

	/**
	 * Item to process.
	 */
	private final Notification item;

	// --------------------------------------------------------------------- //
	//
	// Constructor / Destructor.
	//
	// --------------------------------------------------------------------- //

	/**
	 * Constructor.
	 */
	ItemSecondaryClickListener(NotificationAdapter owner, Notification item) {
		this.owner = owner;
		this.item = item;
	}

	// --------------------------------------------------------------------- //
	//
	// Implements OnClickListener.
	//
	// --------------------------------------------------------------------- //

	@Override
	public void onClick(View v) {
		int itemId = item.getItemId();
		// IDs of zero or below mean there is no target, so the click is dropped before touching
		// the activity.
		if (itemId > 0) {
			NewMainActivity activity = (NewMainActivity) owner.getFragment()
					.getActivity();
			activity.startBackgroundTask(itemId);
		}
	}

}
