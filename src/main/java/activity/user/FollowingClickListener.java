package activity.user;

import activity.NewMainActivity;

import android.view.View;

/**
 * Uses fragment.username, the shown profile's user, not the last loaded static profile.
 */
class FollowingClickListener implements View.OnClickListener {
    final ProfileLoadThread loader;

    FollowingClickListener(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) loader.fragment.getActivity();
        activity.showFollowList(loader.fragment.username);
    }
}
