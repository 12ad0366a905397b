/*
 * Click handler on the follow control that flips the displayed state locally, then hands the new
 * state to FollowToggleUiUpdater on the UI thread, which also sends the request.
 */
package activity.user;

import android.view.View;

class FollowToggleListener implements View.OnClickListener {
    final FollowStatusLoader loader;
    /**
     * following holds the state just chosen, and toggled records whether it differs from
     * initialFollowing. Starting from initialFollowing true, successive clicks give false, true,
     * false.
     */
    boolean following;
    boolean toggled;
    private final boolean initialFollowing;

    FollowToggleListener(FollowStatusLoader loader, boolean initialFollowing) {
        this.loader = loader;
        this.initialFollowing = initialFollowing;
        following = false;
        toggled = false;
    }

    @Override
    public void onClick(View v) {
        // Each click alternates between the opposite of the initial state and the initial state
        if (toggled) {
            toggled = false;
            if (!initialFollowing) {
                following = false;
            } else {
                following = true;
            }
        } else {
            toggled = true;
            if (!initialFollowing) {
                following = true;
            } else {
                following = false;
            }
        }

        // Clicks while detached or not resumed still flip the fields, but nothing is drawn or
        // sent.
        if (loader.fragment.getActivity() != null && loader.fragment.isResumed()) {
            loader.fragment.getActivity().runOnUiThread(new FollowToggleUiUpdater(this));
        }
    }
}
