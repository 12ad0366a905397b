/*
 * Background fetch of Facebook friends using only the session's access token, with no "max" limit.
 * The response goes to the callback's fragment for parsing.
 */
package activity.search;

import android.os.Bundle;

import com.facebook.Session;

import lib.api.places.PlacesService;
import lib.util.ApiResponse;

class SessionTokenThread extends Thread {
    final FriendListFragment.FacebookStatusCallback callback;
    private final Session session;

    SessionTokenThread(FriendListFragment.FacebookStatusCallback callback, Session session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void run() {
        Bundle sessionBundle = new Bundle();
        sessionBundle.putString("authToken", session.getAccessToken());
        try {
            ApiResponse apiResponse = PlacesService.getInstance().getFacebookFriends(callback.getFragment().getActivity(), true, sessionBundle);
            // Runs on the background thread, and errors are discarded without notice.
            callback.getFragment().parseFriendResponse(apiResponse);
        } catch (Exception e) {
        }
    }
}
