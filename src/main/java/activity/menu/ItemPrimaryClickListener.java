/*
 * Handles a tap on a notification row. The adapter builds one listener per item. A click sends the
 * item's ID to the host activity's onTabRetapped. Items with a zero or negative ID are ignored, so
 * such rows do nothing. The adapter's fragment must be attached to a NewMainActivity when the tap
 * arrives, because its activity is cast to that type.
 */
package activity.menu;

import activity.NewMainActivity;
import activity.menu.NotificationListFragment.NotificationAdapter;

import android.view.View;
import android.view.View.OnClickListener;

import lib.api.model.Notification;

/**
 * Listener triggered on tapping on a notification item.
 * 
 * @see NotificationListFragment.NotificationAdapter
 */
class ItemPrimaryClickListener implements OnClickListener {
	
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
	ItemPrimaryClickListener(NotificationAdapter owner, Notification item) {	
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
		if (itemId > 0) {
			// The activity is looked up at click time rather than stored, so the call goes to the
			// fragment's current host.
			NewMainActivity activity = (NewMainActivity) owner.getFragment()
					.getActivity();
			activity.onTabRetapped(itemId);
		}
	}

}
