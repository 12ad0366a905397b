/*
 * Runs on the UI thread after a forgot-password request throws. It turns off the loading state,
 * hides the updating text, and shows a single "unknown error" entry through the outer fragment's
 * shared results list.
 */
package activity.login;

import android.view.View;

import java.util.HashMap;

class ForgotPasswordErrorRunnable implements Runnable {
    final ForgotPasswordThread thread;

    ForgotPasswordErrorRunnable(ForgotPasswordThread forgotPasswordThread) {
        thread = forgotPasswordThread;
    }

    @Override
    public void run() {
        thread.clickListener.dialog.outer.setLoadingState(false);
        thread.clickListener.dialog.outer.updatingText.setVisibility(View.GONE);
        // Clearing first keeps earlier messages from being shown together with the error entry.
        thread.clickListener.dialog.outer.results.clear();
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("title", "");
        result.put("message", "unknown error");
        result.put("image", "");
        thread.clickListener.dialog.outer.results.add(result);
        thread.clickListener.dialog.outer.showReturnedMessage(thread.clickListener.dialog.outer.results);
    }
}
