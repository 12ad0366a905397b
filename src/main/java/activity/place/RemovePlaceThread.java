/*
 * Deletes a checkin on a background thread by sending placeId as "ID" through SocialService. If
 * the fragment is resumed and not paused, RemoveResultRunnable is posted to show the outcome.
 * fragment.onRefresh is then called from this thread. An API, JSON or request exception is only
 * printed, which skips both the message and the refresh.
 */
package activity.place;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class RemovePlaceThread extends Thread {
    final CheckinedPlaceListFragment fragment;
    private final int placeId;

    RemovePlaceThread(CheckinedPlaceListFragment fragment, int placeId) {
        this.fragment = fragment;
        this.placeId = placeId;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            params.putString("ID", String.valueOf(placeId));
            final ApiResponse response = SocialService.getInstance().deleteCheckin(fragment.getActivity(), true, params,
                    fragment.sessionKey);

            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new RemoveResultRunnable(this, response));
            }

            // Runs whether or not the result was posted, and on this background thread rather than
            // the UI thread.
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
