/*
 * Hides the login fragment's updating text, which it reaches through the fetch thread's callback;
 * posted to the UI thread once sign-in succeeds or leads to sign-up.
 */
package activity.login;

import android.view.View;

class HideProgressRunnable2 implements Runnable {
    final ProfileFetchThread thread;

    HideProgressRunnable2(final ProfileFetchThread thread0) {
        this.thread = thread0;
    }

    public void run () {
        this.thread.callback.fragment.updatingText.setVisibility(View.GONE);
    }

}
