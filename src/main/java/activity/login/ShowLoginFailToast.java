/*
 * On the UI thread, restores the login form, hides the updating text and shows the login-failure
 * toast; posted when sign-in answers with an unexpected code.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class ShowLoginFailToast implements Runnable {
    final ProfileFetchThread thread;

    ShowLoginFailToast(final ProfileFetchThread thread0) {
        this.thread = thread0;
    }

    public void run() {
        this.thread.callback.fragment.setLoadingState(false);
        this.thread.callback.fragment.updatingText.setVisibility(View.GONE);
		Toast.makeText(this.thread.callback.fragment.getActivity(),R.string.str_fblogin_fail,Toast.LENGTH_SHORT).show();
    }

}
