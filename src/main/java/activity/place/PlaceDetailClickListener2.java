/*
 * Click handler that opens a feed item's place detail by starting a new PlaceDetailThread on each
 * click, which keeps the fetch off the UI thread.
 */
package activity.place;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceDetailClickListener2 implements View.OnClickListener {

	final SubNewsFeedListFragment.FeedAdapter adapter;
	private final FeedItem item;

	PlaceDetailClickListener2(SubNewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		new PlaceDetailThread(this, item).start();
	}
}
