/*
 * Opens the email and password login dialog of its login fragment when the fragment's login button
 * is clicked.
 */
package activity.login;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
	
    final LoginFragment2 fragment;

    LoginButtonClickListener(final LoginFragment2 fragment0) {
        fragment = fragment0;
    }

    public void onClick (final View view) {
        this.fragment.showLoginDialog();
    }

}
