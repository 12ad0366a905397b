/*
 * Sends a signed-out user who taps the follow button to the login screen through the host
 * activity, which must be a NewMainActivity.
 */
package activity.user;

import activity.NewMainActivity;

import android.view.View;

class LoginPromptClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    LoginPromptClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NewMainActivity activity = (NewMainActivity) fragment.getActivity();
        activity.showLoginScreen();
    }
}
