package activity.user;

import static activity.user.UserProfileFragment.profile;

import activity.NewMainActivity;

import android.view.View;

/**
 * Uses the static profile's username, not fragment.username. A null profile throws on click.
 */
class FollowingClickListener implements View.OnClickListener {
    final ProfileLoadThread loader;

    FollowingClickListener(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) loader.fragment.getActivity();
        activity.showFollowList(profile.getUsername());
    }
}
