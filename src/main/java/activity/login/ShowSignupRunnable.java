package activity.login;

import activity.NewMainActivity;

import android.app.Activity;

/**
 * Opens the sign-up form prefilled with the Facebook profile of a user the server does not know.
 * Posted to the UI thread by the profile fetch threads.
 */
class ShowSignupRunnable implements Runnable {
    private final Activity activity;
    private final SignupFragment signup;

    ShowSignupRunnable(Activity activity, SignupFragment signup) {
        this.activity = activity;
        this.signup = signup;
    }

    @Override
    public void run() {
        ((NewMainActivity) activity).addFragmentWithoutSliding(signup, "AbstractFragment");
    }
}
