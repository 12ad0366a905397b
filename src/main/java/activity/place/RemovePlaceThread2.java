/*
 * A background thread that deletes one review by numeric id and then calls the fragment's
 * onRefresh. The outcome is posted as RemovePlaceResultRunnable only to an attached, resumed
 * fragment that is not loading.
 */
package activity.place;

import android.os.Bundle;

import org.json.JSONException;

class RemovePlaceThread2 extends Thread {
    final ReviewedPlaceListFragment fragment;
    private final int placeId;

    RemovePlaceThread2(ReviewedPlaceListFragment owner, int id) {
        fragment = owner;
        placeId = id;
    }

    @Override
    public void run() {
        try {
            Bundle queryParams = new Bundle();
            // The id is sent as decimal text under "ID".
            queryParams.putString("ID", String.valueOf(placeId));
            lib.util.ApiResponse response = lib.api.social.SocialService.getInstance()
                    .deleteReview(fragment.getActivity(), true, queryParams, fragment.initialSort);

            // When this guard fails, the deletion still counts but no message is shown.
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.isLoading) {
                fragment.getActivity().runOnUiThread(new RemovePlaceResultRunnable(this, response));
            }

            // onRefresh runs on this background thread after every completed request, whatever its
            // status. None of the three caught exceptions reaches it.
            fragment.onRefresh();
        } catch (lib.api.ApiException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (lib.util.ApiException ex) {
            ex.printStackTrace();
        }
    }
}
