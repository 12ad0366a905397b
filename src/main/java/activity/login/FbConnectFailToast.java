/*
 * Shows the Facebook-connect-failure toast, which FbLoginThread posts to the UI thread when token
 * login returns a response that is not OK.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectFailToast implements Runnable {
    final FbLoginThread thread;
    FbConnectFailToast(FbLoginThread owner) {
        this.thread = owner;
    }

    @Override
    public void run() {
        Toast.makeText(thread.owner.owner.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
