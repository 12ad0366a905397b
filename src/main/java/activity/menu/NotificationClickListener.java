/*
 * Click handler for a notification row that hands the notification's item id to the hosting
 * NewMainActivity's onTabRetapped.
 */
package activity.menu;

import android.view.View;

import activity.NewMainActivity;
import lib.api.model.Notification;

class NotificationClickListener implements View.OnClickListener {
	final NotificationListFragment.NotificationAdapter adapter;
	private final Notification notification;

	NotificationClickListener(NotificationListFragment.NotificationAdapter adapter, Notification notification) {
		super();
		this.adapter = adapter;
		this.notification = notification;
	}

	@Override
	public void onClick(View view) {
		int itemId = notification.getItemId();
		// Ids of zero or below mean there is no item, so the click does nothing.
		if (itemId > 0) {
			((NewMainActivity) adapter.getFragment().getActivity())
					.onTabRetapped(itemId);
		}
	}
}
