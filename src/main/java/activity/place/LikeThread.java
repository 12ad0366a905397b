/*
 * Sends a like or an unlike for one place off the UI thread, then posts a count update back to the
 * UI thread. The like state and the count live on the owning click handler, so they carry over
 * from one click to the next. This thread seeds them only on its first run, while the handler is
 * still enabled. A post answered with code 201 is sent once more, and each success flips the
 * pending flag.
 */
package activity.place;

import android.os.Bundle;
import android.widget.TextView;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.util.ApiResponse;

class LikeThread extends Thread {
	private final Boolean liked;
	private final int count;
	private final FeedItem place;
	private final TextView countView;
	LikeThread(LikeClick listener, Boolean liked, int count,
			FeedItem place, TextView placeActionLikeCount) {
		this.owner = listener;
		this.liked = liked;
		this.count = count;
		this.place = place;
		this.countView = placeActionLikeCount;
	}

	final LikeClick owner;

	@Override
	public void run() {
		try {
			if (owner.actions.outer.getActivity() == null)
				return;
			// First run only: the constructor's liked and count are copied into the owner and
			// enabled is cleared, so later threads ignore their own arguments. For example, liked
			// true and count 5 give pending true and retries 5.
			if (owner.enabled) {
				owner.pending = liked;
				owner.enabled = false;
				owner.retries = count;
			}
			// pending true means this click adds a like; success flips it so the next click removes
			// it.
			if (owner.pending) {
				Bundle bundle = new Bundle();
				ApiResponse response = PlacesApi.getInstance()
						.postReviewLike(owner.actions.outer.getActivity(),
								place.getId(), bundle);
				if (response.isOk()) {
					owner.pending = false;
					// The UI update is skipped if the host has detached or is not resumed, even
					// though the post has already succeeded.
					if (owner.actions.outer.getActivity() != null
							&& owner.actions.outer.isResumed()) {
						owner.actions.outer.getActivity().runOnUiThread(
								new FirstLikeUpdater(this, countView));
					}
				} else if (201 == response.getCode()) {
					Bundle retryBundle = new Bundle();
					ApiResponse retryResponse = PlacesApi.getInstance()
							.postReviewLike(owner.actions.outer.getActivity(),
									place.getId(), retryBundle);
					if (retryResponse.isOk()) {
						owner.pending = false;
						if (owner.actions.outer.getActivity() != null
								&& owner.actions.outer.isResumed()) {
							owner.actions.outer.getActivity().runOnUiThread(
									new RetryLikeUpdater(this, countView));
						}
					}
				}
			} else {
				Bundle bundle = new Bundle();
				ApiResponse response = PlacesApi.getInstance()
						.deleteReviewLike(owner.actions.outer.getActivity(),
								place.getId(), bundle);
				if (response.isOk()) {
					owner.pending = true;
					if (owner.actions.outer.getActivity() != null
							&& owner.actions.outer.isResumed()) {
						owner.actions.outer.getActivity().runOnUiThread(
								new CountdownRunnable(this, countView));
					}
				}
			}
		} catch (final Exception e) {
		}
	}
}
