/*
 * Background request that posts or deletes a review like through PlacesApi and records each
 * success on the fragment's likeChanged flag. The failure callback is posted to the UI thread, so
 * it may safely change views.
 */
package activity.home;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

/**
 * Sends a like or unlike for the given id. It sets likeChanged only when a request succeeds;
 * otherwise onFail, when given, is posted to the UI thread.
 */
class LikeRequestThread extends Thread {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final boolean like;
    private final int placeId;
    private final Runnable onFail;

    LikeRequestThread(HomeFragment.HomeFragmentAdapterHolder owner, boolean like, int placeId, Runnable onFail) {
        super();
        this.owner = owner;
        this.like = like;
        this.placeId = placeId;
        this.onFail = onFail;
    }

    @Override
    public void run() {
        // sent is set only after an OK response, so a thrown exception or a missing activity both
        // count as failure.
        boolean sent = false;
        try {
            if (this.owner.homeFragment.getActivity() != null) {
                if (this.like) {
                    Bundle extras = new Bundle();
                    ApiResponse response = PlacesApi.getInstance().postReviewLike(this.owner.homeFragment.getActivity(), this.placeId, extras);
                    if (response.isOk()) {
                        this.owner.homeFragment.likeChanged = true;
                        sent = true;
                    } else if (201 == response.getCode()) {
                        // A 201 answer is followed by a second attempt
                        Bundle extras2 = new Bundle();
                        // The second attempt is made once, with a fresh Bundle. If it is not OK,
                        // the like counts as failed.
                        if (PlacesApi.getInstance().postReviewLike(this.owner.homeFragment.getActivity(), this.placeId, extras2).isOk()) {
                            this.owner.homeFragment.likeChanged = true;
                            sent = true;
                        }
                    }
                } else if (PlacesApi.getInstance().deleteReviewLike(this.owner.homeFragment.getActivity(), this.placeId, new Bundle()).isOk()) {
                    // An unlike needs a single OK delete and has no second attempt.
                    this.owner.homeFragment.likeChanged = true;
                    sent = true;
                }
            }
        } catch (Exception e) {
        }
        // The activity is checked again because it may have gone away while the request ran.
        // Without it, the callback is dropped.
        if (!sent && this.onFail != null && this.owner.homeFragment.getActivity() != null) {
            this.owner.homeFragment.getActivity().runOnUiThread(this.onFail);
        }
    }
}
