package activity.user;

import activity.NewMainActivity;

import android.view.View;

import lib.util.UserSessionPrefs;

/**
 * Every branch opens mayorships for the shown profile's user, whether or not the viewer is
 * signed in or owns the profile.
 */
class UserNameClickListener implements View.OnClickListener {
    final ProfileLoadThread holder;

    UserNameClickListener(ProfileLoadThread holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (UserSessionPrefs.getUsername(holder.fragment.getActivity()) != null) {
            if (UserSessionPrefs.getUsername(holder.fragment.getActivity()).equals(holder.fragment.username)) {
                ((NewMainActivity) holder.fragment.getActivity()).showProfileMayorshipsByUser(holder.fragment.username);
            } else {
                ((NewMainActivity) holder.fragment.getActivity()).showProfileMayorshipsByUser(holder.fragment.username);
            }
        } else {
            ((NewMainActivity) holder.fragment.getActivity()).showProfileMayorshipsByUser(holder.fragment.username);
        }
    }
}
