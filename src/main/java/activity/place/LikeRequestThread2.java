/*
 * Background thread that posts a like for the given id when like is true, or deletes it otherwise,
 * using the fragment's activity as context. Any exception thrown here ends the thread without a
 * report, and the responses drive no UI change.
 */
package activity.place;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class LikeRequestThread2 extends Thread {
    final PlaceReviewListFragment.ReviewListAdapter holder;
    private final boolean like;
    private final int placeId;

    LikeRequestThread2(PlaceReviewListFragment.ReviewListAdapter holder, boolean like, int placeId) {
        this.holder = holder;
        this.like = like;
        this.placeId = placeId;
    }

    @Override
    public void run() {
        try {
            // A detached fragment has no activity to hand to the API, so no request is made.
            if (this.holder.owner.getActivity() == null) {
                return;
            }
            ApiResponse response;
            if (this.like) {
                Bundle params = new Bundle();
                response = PlacesApi.getInstance().postReviewLike(this.holder.owner.getActivity(), this.placeId, params);
                // a failed request answered with 201 is sent once more
                if (!response.isOk() && 201 == response.getCode()) {
                    Bundle secondised = new Bundle();
                    response = PlacesApi.getInstance().postReviewLike(this.holder.owner.getActivity(), this.placeId, secondised);
                    response.isOk();
                    return;
                }
                // Both paths of the like branch return, so the delete below runs only when like is
                // false.
                return;
            }
            Bundle params = new Bundle();
            response = PlacesApi.getInstance().deleteReviewLike(this.holder.owner.getActivity(), this.placeId, params);
            response.isOk();
        } catch (Exception e) {
        }
    }
}
