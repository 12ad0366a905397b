/*
 * Background thread that calls followUser or unfollowUser for one username, depending on
 * forceRefresh. It retries the follow call once on one specific response, and discards all results
 * and errors.
 */
package activity.search;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiResponse;

class UsernameSyncThread extends Thread {
    final FriendListFragment fragment;
    private final String username;
    private final boolean forceRefresh;

    UsernameSyncThread(FriendListFragment fragment, String username, boolean forceRefresh) {
        this.fragment = fragment;
        this.username = username;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        try {
            // Nothing is sent if the fragment is already detached.
            if (fragment.getActivity() != null) {
                Bundle params = new Bundle();
                params.putString("username", username);
                if (forceRefresh) {
                    ApiResponse follow_resp = AccountApi.getInstance().followUser(fragment.getActivity(), true, params);
                    // The follow call is repeated once, with a fresh Bundle, only when the first
                    // response is not ok and its code is 201.
                    if (!follow_resp.isOk() && 201 == follow_resp.getCode()) {
                        Bundle params2 = new Bundle();
                        params2.putString("username", username);
                        ApiResponse follow_resp2 = AccountApi.getInstance().followUser(fragment.getActivity(), true, params2);
                        follow_resp2.isOk();
                    }
                } else {
                    // With forceRefresh false, unfollowUser is called instead; its result is
                    // checked but not acted on.
                    AccountApi.getInstance().unfollowUser(fragment.getActivity(), true, params).isOk();
                }
            }
        } catch (Exception ignore) {
        }
    }
}
