/*
 * Sends one follow or unfollow request for a given user off the UI thread, and is started by
 * UserProfileFragment.requestFollow. It does nothing once the fragment is detached. The response
 * is ignored except for a single repeat of a failed follow, and every exception is swallowed. This
 * thread never changes the screen, so the state drawn by the toggle stays as it is whatever the
 * server answers.
 */
package activity.user;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiResponse;

class FollowRequestThread extends Thread {
    final UserProfileFragment fragment ;
    private final boolean follow;
    private final String username;
    FollowRequestThread(UserProfileFragment fragment, String username, boolean follow) {
        this.fragment = fragment;
        this.username = username;
        this.follow = follow;
    }

    @Override
    public void run() {
        try {
            if (fragment.getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                if (follow) {
                    ApiResponse response = AccountApi.getInstance().followUser(fragment.getActivity(), true, bundle);
                    if (!response.isOk()) {
                        // Retry once when the server answers with code 201
                        if (response.getCode() == 201) {
                            // The repeat gets a new bundle carrying the same username; its result
                            // is read but not acted on.
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("username", username);
                            AccountApi.getInstance().followUser(fragment.getActivity(), true, bundle1).isOk();
                        }
                    }
                } else {
                    AccountApi.getInstance().unfollowUser(fragment.getActivity(), true, bundle).isOk();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
