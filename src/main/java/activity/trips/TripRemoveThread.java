/*
 * Sends the stop request for one trip id on a background thread. It posts TripRemoveResultTask
 * with the response when the fragment is resumed and not loading, then calls the fragment's
 * onRefresh to reload the list.
 */
package activity.trips;

import lib.api.ApiException;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class TripRemoveThread extends Thread {

    final MyTripsListFragment fragment;
    private final int tripId;

    TripRemoveThread(final MyTripsListFragment fragment, final int tripId) {
        super();
        this.fragment = fragment;
        this.tripId = tripId;
    }

    @Override
    public void run() {
        try {
            final ApiResponse response = SocialService.getInstance().stopTrip(fragment.getActivity(), true, String.valueOf(tripId));
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loading) {
                fragment.getActivity().runOnUiThread(new TripRemoveResultTask(this, response));
            }
            // onRefresh runs whether or not the result was posted, but is skipped when the request
            // throws, since the exception jumps past it.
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
