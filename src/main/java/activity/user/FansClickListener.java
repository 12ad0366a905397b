package activity.user;

import static activity.user.UserProfileFragment.profile;

import activity.NewMainActivity;

import android.view.View;

/**
 * Uses the static profile's username, not fragment.username. A null profile throws on click.
 */
class FansClickListener implements View.OnClickListener {
    final ProfileLoadThread loader;

    FansClickListener(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) loader.fragment.getActivity();
        activity.showFansList(profile.getUsername());
    }
}
