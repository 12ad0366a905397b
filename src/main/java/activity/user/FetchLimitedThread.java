/*
 * Background thread that asks PlacesService for Facebook friends with the session's access token
 * and a "max" of 20. The response goes to the owning fragment's handleResponse on this worker
 * thread. Any failure is dropped without logging.
 */
package activity.user;

import android.os.Bundle;

import com.facebook.Session;

import lib.api.places.PlacesService;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FetchLimitedThread extends Thread{
    final BadgeAwardListFragment.SessionStatusCallback owner;

    private final Session session;

    FetchLimitedThread(BadgeAwardListFragment.SessionStatusCallback owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("authToken", session.getAccessToken());
        // The limit goes into the Bundle as the string "20", like the token.
        data.putString("max", String.valueOf(20));
        try {
            // A detached fragment means no request is made and no response is handled.
            if (owner.fragment.getActivity() != null) {
                ApiResponse resp = PlacesService.getInstance().getFacebookFriends(owner.fragment.getActivity(), true, data);
                owner.fragment.handleResponse(resp);
            }
        } catch (ApiException e) {
        } catch (Exception ie) {
        }
    }
}
