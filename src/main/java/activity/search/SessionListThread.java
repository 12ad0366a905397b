/*
 * Background fetch of at most 20 Facebook friends using the session's access token. The response
 * goes to the callback's fragment for parsing.
 */
package activity.search;

import android.os.Bundle;

import com.facebook.Session;

import lib.api.places.PlacesService;
import lib.util.ApiResponse;

class SessionListThread extends Thread {
    final FriendListFragment.FacebookStatusCallback callback;
    private final Session session;

    SessionListThread(FriendListFragment.FacebookStatusCallback callback, Session session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void run() {
        Bundle sessionBundle = new Bundle();
        sessionBundle.putString("authToken", session.getAccessToken());
        // The limit is sent as the string "20" under "max".
        sessionBundle.putString("max", String.valueOf(20));
        try {
            ApiResponse apiResponse = PlacesService.getInstance().getFacebookFriends(callback.getFragment().getActivity(), true, sessionBundle);
            // Parsing runs on this background thread, and any exception from the fetch or the
            // parse is discarded.
            callback.getFragment().parseFriendResponse(apiResponse);
        } catch (Exception e) {
        }
    }
}
