/*
 * Restores the login form and hides the updating text, then shows the failure toast only if the
 * fragment still has an activity; posted when sign-in throws or returns nothing.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class ShowLoginFailToastIfAttached implements Runnable {
	
    final ProfileFetchThread thread;

    ShowLoginFailToastIfAttached(final ProfileFetchThread thread0) {
        this.thread = thread0;
    }

    public void run() {
        thread.callback.fragment.setLoadingState(false);
        thread.callback.fragment.updatingText.setVisibility(View.GONE);
        if (thread.callback.fragment.getActivity() != null)
			Toast.makeText(thread.callback.fragment.getActivity(),
					R.string.str_fblogin_fail, 
					Toast.LENGTH_SHORT).show();
    }

}
