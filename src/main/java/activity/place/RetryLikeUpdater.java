/*
 * Runs on the UI thread after the retried like post succeeds, adding one to the owner's shared
 * count and showing the new value.
 */
package activity.place;

import android.widget.TextView;

class RetryLikeUpdater implements Runnable {
	final LikeThread owner;

	RetryLikeUpdater(LikeThread likeThread, TextView placeActionLikeCount2) {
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
