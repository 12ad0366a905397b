/*
 * Runs on the UI thread after a successful like post, adding one to the owner's shared count and
 * showing the new value in the count view.
 */
package activity.place;

import android.widget.TextView;

class FirstLikeUpdater implements Runnable {
	final LikeThread owner;

	FirstLikeUpdater(LikeThread likeThread, TextView placeActionLikeCount2) {
		this.owner = likeThread;
		this.countView = placeActionLikeCount2;
	}

	private final TextView countView;

	@Override
	public void run() {
		owner.owner.retries++;
		this.countView.setText("" + owner.owner.retries);
	}
}
