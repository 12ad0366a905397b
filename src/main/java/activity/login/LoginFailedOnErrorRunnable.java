/*
 * Runs on the UI thread after the sign-in request throws. It turns off the outer fragment's
 * loading state, hides the updating text and shows a short str_login_fail toast.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class LoginFailedOnErrorRunnable implements Runnable {
    final LoginThread thread;

    LoginFailedOnErrorRunnable(LoginThread loginThread) {
        thread = loginThread;
    }

    @Override
    public void run() {
        thread.clickListener.watcher.dialog.outer.setLoadingState(false);
        thread.clickListener.watcher.dialog.outer.updatingText.setVisibility(View.GONE);
        Toast.makeText(thread.clickListener.watcher.dialog.outer.getActivity(), R.string.str_login_fail, Toast.LENGTH_SHORT).show();
    }
}
