/*
 * Runs on the UI thread after the server answers a sign-in with a response that is not OK. It
 * turns off the loading state, hides the updating text and shows a short str_login_fail toast.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class LoginFailedRunnable implements Runnable {
    final LoginThread thread;

    LoginFailedRunnable(LoginThread loginThread) {
        thread = loginThread;
    }

    @Override
    public void run() {
        thread.clickListener.watcher.dialog.outer.setLoadingState(false);
        thread.clickListener.watcher.dialog.outer.updatingText.setVisibility(View.GONE);
        Toast.makeText(thread.clickListener.watcher.dialog.outer.getActivity(), R.string.str_login_fail, Toast.LENGTH_SHORT).show();
    }
}
