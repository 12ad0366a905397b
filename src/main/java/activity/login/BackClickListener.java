/*
 * Click handler that asks the owning login fragment to show its login dialog whenever the view is
 * tapped.
 */
package activity.login;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LoginFragment owner;
    BackClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showLoginDialog();
    }
}
