/*
 * Background thread that posts a like for the given page number when forceRefresh is true, and
 * deletes that like otherwise. It sets the fragment's likeChanged flag only when the server
 * accepts the request.
 */
package activity.place;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class NewsFeedLoadThread extends Thread {
	final NewsFeedListFragment fragment;
	private final boolean forceRefresh;
	private final int page;
	
	NewsFeedLoadThread(NewsFeedListFragment fragment, boolean forceRefresh, int page) {
		this.fragment = fragment;
		this.forceRefresh = forceRefresh;
		this.page = page;
	}
	
	@Override
	public void run() {
		// Any exception ends the thread without touching likeChanged.
		try {
			// Every API call below needs the activity as context, so a detached fragment stops the
			// thread here.
			if (fragment.getActivity() == null) return;
			if (forceRefresh) {
				// like
				Bundle args = new Bundle();
				ApiResponse resp = PlacesApi.getInstance().postReviewLike(fragment.getActivity(), page, args);
				if (resp.isOk()) {
					fragment.likeChanged = true;
				} else if (201 == resp.getCode()) {
					// retry once on status 201
					Bundle args2 = new Bundle();
					// When the first post is not ok and its code is 201, the like is posted once
					// more with fresh arguments. A second failure is ignored.
					if(PlacesApi.getInstance().postReviewLike(fragment.getActivity(), page, args2).isOk()) {
						fragment.likeChanged = true;
					}
				}
				
			} else {
				// unlike
				Bundle args = new Bundle();
				if(PlacesApi.getInstance().deleteReviewLike(fragment.getActivity(), page, args).isOk()) {
					fragment.likeChanged = true;
				}
			}
			
		} catch (Exception e) {
		}
	}
}
