/*
 * On click, starts a ReviewPlaceThread for the feed item so the place fetch runs off the UI
 * thread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewPlaceClickListener extends BaseClickAction {
	final AddNewPlaceFragment.FeedItemAdapter parent;
	private final FeedItem place;
	
	ReviewPlaceClickListener(AddNewPlaceFragment.FeedItemAdapter parent,	FeedItem place) {
		this.parent = parent;
		this.place = place;
	}
	
	@Override
	public void onClickAction(View v) {
		new ReviewPlaceThread(this, place).start();
	}
	
}
