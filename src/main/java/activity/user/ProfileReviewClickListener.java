/*
 * Opens the review list for the shown profile's user through the host activity, which must be a
 * NewMainActivity for the cast to succeed.
 */
package activity.user;

import activity.NewMainActivity;

import android.view.View;

class ProfileReviewClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    ProfileReviewClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) fragment.getActivity();
        activity.showUserReviewsByName(fragment.username);
    }
}
