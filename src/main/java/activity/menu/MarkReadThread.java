/*
 * Builds request parameters on a background thread: a read flag set to true, plus paging from the
 * current list size with a page size of 10.
 */
package activity.menu;

import android.os.Bundle;

import lib.api.categories.PlacesApi;

class MarkReadThread extends Thread {
	final NotificationListFragment fragment;

	MarkReadThread(NotificationListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int offset = NotificationListFragment.notifications != null ? NotificationListFragment.notifications.size() : 0;
		Bundle params = new Bundle();
		params.putString("read", String.valueOf("true"));
		PlacesApi.getInstance().withPaging(params, offset, 10);
		
	}
}
