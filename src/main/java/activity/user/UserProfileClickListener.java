/*
 * Each instance is bound to one UserProfile. A tap passes that user's username to showUserProfile
 * on the hosting NewMainActivity, which it reaches through the owning LeaderboardAdapter's
 * fragment.
 */
package activity.user;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.UserProfile;

class UserProfileClickListener implements View.OnClickListener {
    final BadgeAwardListFragment.LeaderboardAdapter owner;

    private final UserProfile user;

    UserProfileClickListener(BadgeAwardListFragment.LeaderboardAdapter owner, UserProfile user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ((NewMainActivity)owner.fragment.getActivity()).showUserProfile(user.getUsername());
    }
}
