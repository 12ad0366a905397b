/*
 * On click, starts a RefreshPlaceThread for the feed item so the place is fetched off the UI
 * thread before its page opens.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class RefreshPlaceClickListener extends BaseClickAction {
	final AddNewPlaceFragment.FeedItemAdapter parent;
	private final FeedItem place;

	RefreshPlaceClickListener(AddNewPlaceFragment.FeedItemAdapter parent,	FeedItem place) {
		this.parent = parent;
		this.place = place;
	}
	
	@Override
	public void onClickAction(View v) {
		new RefreshPlaceThread(this, place).start();
	}

}
