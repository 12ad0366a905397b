/*
 * Sends a like or an unlike for a place review on a background thread, as chosen by the favorite
 * flag. It calls PlacesApi's postReviewLike or deleteReviewLike with empty parameters. Nothing
 * reports back to the UI, and every exception is swallowed.
 */
package activity.place;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class PlaceFavoriteThread extends Thread {

    final UserprofileReviewedPlaceListFragment fragment;

    private final boolean favorite;

    private final int placeId;

    PlaceFavoriteThread(UserprofileReviewedPlaceListFragment fragment,
                        boolean favorite, int placeId) {
        this.fragment = fragment;

        this.favorite = favorite;
        this.placeId = placeId;
    }

    @Override
    public void run() {
        try {
            Bundle params;
            ApiResponse response;

            // A detached fragment has no activity to pass to the API, so the thread ends before
            // any request is sent.
            if (fragment.getActivity() == null) {
                return;
            }

            if (favorite) {
                params = new Bundle();
                response = PlacesApi.getInstance().postReviewLike(fragment.getActivity(), placeId, params);

                // When the first like is not OK and its code is 201, the same request is sent once
                // more with a fresh Bundle; the second reply is not acted on.
                if (!response.isOk() && 201 == response.getCode()) {
                    params = new Bundle();
                    response = PlacesApi.getInstance().postReviewLike(fragment.getActivity(), placeId, params);
                    response.isOk();
                }
            } else {
                params = new Bundle();
                response = PlacesApi.getInstance().deleteReviewLike(fragment.getActivity(), placeId, params);
                response.isOk();
            }
        } catch (Exception e) {
            // no op
        }
    }
}
