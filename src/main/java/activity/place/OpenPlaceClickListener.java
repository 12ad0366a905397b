/*
 * Click handler for a feed row's place. Each click starts a new OpenPlaceThread for the row's
 * item, so the network fetch stays off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.FeedItem;

class OpenPlaceClickListener implements View.OnClickListener {

	final SubNewsFeedListFragment.FeedAdapter adapter;
	private final FeedItem item;

	OpenPlaceClickListener(SubNewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		new OpenPlaceThread(this, item).start();
	}
}
