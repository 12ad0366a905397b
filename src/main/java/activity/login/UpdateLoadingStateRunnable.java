/*
 * Switches the login screen between its two states on the UI thread: loading shows the progress
 * bar and hides the login body, otherwise the reverse, so exactly one is visible.
 */
package activity.login;

import android.view.View;

class UpdateLoadingStateRunnable implements Runnable{
    private final boolean showLoading;
    final LoginFragment2 fragment;

    UpdateLoadingStateRunnable(final LoginFragment2 fragment0, final boolean showLoading0) {
        this.fragment = fragment0;
        this.showLoading = showLoading0;
    }

    public void run() {
        if (this.showLoading) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.loginBody.setVisibility(View.GONE);
        } else {
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.loginBody.setVisibility(View.VISIBLE);
        }
    }

}
