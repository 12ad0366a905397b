package activity.user;

import static activity.user.UserProfileFragment.profile;

import activity.NewMainActivity;

import android.view.View;

/**
 * Uses the static profile's username, not fragment.username. A null profile throws on click.
 */
class BadgeClickListener implements View.OnClickListener {
    final ProfileLoadThread loader;

    BadgeClickListener(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) loader.fragment.getActivity();
        activity.showBadgeAwards(profile.getUsername());
    }
}
