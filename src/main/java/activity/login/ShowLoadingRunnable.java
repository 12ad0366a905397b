/*
 * Runs on the UI thread as a sign-in begins. It turns on the outer login fragment's loading state
 * and shows its updating text, the reverse of the failure runnables.
 */
package activity.login;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final LoginSubmitClickListener clickListener;

    ShowLoadingRunnable(LoginSubmitClickListener loginSubmitClickListener) {
        clickListener = loginSubmitClickListener;
    }

    @Override
    public void run() {
        clickListener.watcher.dialog.outer.setLoadingState(true);
        clickListener.watcher.dialog.outer.updatingText.setVisibility(View.VISIBLE);
    }
}
