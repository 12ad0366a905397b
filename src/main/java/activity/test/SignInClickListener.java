/*
 * Click handler that starts a read-permission login on the shared static helper. It passes the
 * outer activity and a new SessionStatusListener bound to that activity, so each click gets its
 * own listener.
 */
package activity.test;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final TestFacebookSignIn.SessionStatusListener owner;
    SignInClickListener(final TestFacebookSignIn.SessionStatusListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        TestFacebookSignIn.facebookHelper.loginWithReadPermissions(owner.outer,
                owner.outer. new SessionStatusListener());
    }
}
