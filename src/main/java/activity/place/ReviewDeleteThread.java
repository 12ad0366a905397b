/*
 * Deletes one review on a background thread, posts a ReviewDeleteResult to the UI and reloads the
 * fragment. The review id goes under "ID", and the fragment's userName is passed as the user
 * argument.
 */
package activity.place;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class ReviewDeleteThread extends Thread {

    final UserprofileReviewedPlaceListFragment fragment;

    private final int reviewId;

    ReviewDeleteThread(UserprofileReviewedPlaceListFragment fragment, int reviewId) {
        this.fragment = fragment;

        this.reviewId = reviewId;
    }

    @Override
    public void run() {
        try {
            ApiResponse response;

            Bundle params = new Bundle();
            params.putString("ID", String.valueOf(reviewId));

            response = SocialService.getInstance().deleteReview(fragment.getActivity(), true, params, fragment.userName);

            // Posting needs the fragment attached, resumed and not loading more. If any of these
            // fails, the user gets no outcome message, but the refresh below still runs unless an
            // exception was thrown.
            if ((fragment.getActivity() != null) && (fragment.isResumed()) && (!fragment.loadingMore)) {
                fragment.getActivity().runOnUiThread(new ReviewDeleteResult(this, response));
            }
            fragment.onRefresh();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }
}
