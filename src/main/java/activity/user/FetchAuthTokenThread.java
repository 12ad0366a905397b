/*
 * Background thread that requests the Facebook friends list from PlacesService using the session's
 * access token. It passes the response to the owning fragment's handleResponse on this same worker
 * thread. Failures in the request and in handling are only logged.
 */
package activity.user;

import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;

import lib.api.places.PlacesService;
import lib.util.ApiException;
import lib.util.ApiResponse;

class FetchAuthTokenThread extends Thread{
    final BadgeAwardListFragment.SessionStatusCallback owner;

    private final Session session;

    FetchAuthTokenThread(BadgeAwardListFragment.SessionStatusCallback owner, Session session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        // The token is read when the thread runs, not when it is constructed.
        data.putString("authToken", session.getAccessToken());

        try {
            // The request is skipped when the fragment is detached, because the API call needs the
            // activity as its context.
            if (owner.fragment.getActivity() != null) {
                ApiResponse resp = PlacesService.getInstance().getFacebookFriends(owner.fragment.getActivity(), true, data);
                owner.fragment.handleResponse(resp);
            }
        } catch (ApiException e) {
            Log.e("FetchAuthTokenThread", "Facebook friends request failed", e);
        } catch (Exception ie) {
            Log.e("FetchAuthTokenThread", "Handling Facebook friends response failed", ie);
        }
    }
}
