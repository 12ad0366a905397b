/*
 * Opens the profile of one friend-list user in the host activity when tapped.
 */
package activity.search;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.User;

class UsernameClickListener implements View.OnClickListener {
    final FriendListFragment.FriendListAdapter adapter;
    private final User user;

    UsernameClickListener(FriendListFragment.FriendListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The host must be a NewMainActivity; the profile is opened by username.
        NewMainActivity hostingActivity = (NewMainActivity) adapter.getFragment().getActivity();
        hostingActivity.showUserProfile(user.getUsername());
    }
}
