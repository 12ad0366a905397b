/*
 * Opens the trip list for the shown profile's user through the host activity, which must be a
 * NewMainActivity for the cast to succeed.
 */
package activity.user;

import activity.NewMainActivity;

import android.view.View;

class ProfileTripClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    ProfileTripClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) fragment.getActivity();
        activity.showMyTripsByName(fragment.username);
    }
}
