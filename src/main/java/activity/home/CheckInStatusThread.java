/*
 * Runs off the UI thread to set or clear the fragment's checkedIn flag through the places API:
 * with checkIn true it posts a like for the place, otherwise it deletes it. The flag changes only
 * when the server answers OK, so a failed request leaves it as it was.
 */
package activity.home;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class CheckInStatusThread extends Thread {

    final HomeFragment fragment;

    private final boolean checkIn;
    private final int placeId;

    CheckInStatusThread(HomeFragment fragment, boolean checkIn, int placeId) {

        this.fragment = fragment;

        this.checkIn = checkIn;

        this.placeId = placeId;

    }

    @Override
    public void run() {
        try {
            // The activity is checked once here and fetched again for each request; if it goes
            // away midway, the caught exception simply ends the thread.
            if (fragment.getActivity() != null) {
                if (checkIn) {
                    Bundle params = new Bundle();
                    ApiResponse response = PlacesApi.getInstance().postReviewLike(fragment.getActivity(), placeId, params);
                    if (response.isOk()) {
                        fragment.checkedIn = true;
                    } else if (201 == response.getCode()) {
                        // Retry once when the server answers 201
                        Bundle params1 = new Bundle();
                        ApiResponse response1 = PlacesApi.getInstance().postReviewLike(fragment.getActivity(), placeId, params1);
                        if (response1.isOk()) {
                            fragment.checkedIn = true;
                        }
                    }

                } else {
                    Bundle params = new Bundle();
                    ApiResponse response = PlacesApi.getInstance().deleteReviewLike(fragment.getActivity(), placeId, params);
                    if (response.isOk()) {
                        fragment.checkedIn = false;
                    }

                }
            }
        } catch (Exception e) {
        }

    }
}
