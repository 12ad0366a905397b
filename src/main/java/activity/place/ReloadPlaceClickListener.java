/*
 * On click, starts a ReloadPlaceThread for the feed item so the network fetch stays off the UI
 * thread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReloadPlaceClickListener extends BaseClickAction {
	final AddNewPlaceFragment.FeedItemAdapter parent;
	private final FeedItem place;

	ReloadPlaceClickListener(AddNewPlaceFragment.FeedItemAdapter parent,	FeedItem place) {
		this.parent = parent;
		this.place = place;
	}
	
	@Override
	public void onClickAction(View v) {
		new ReloadPlaceThread(this, place).start();
	}

}
