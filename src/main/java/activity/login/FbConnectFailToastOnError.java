/*
 * Shows the same Facebook-connect-failure toast, which FbLoginThread posts when its steps end in
 * an exception and the fragment's activity is still present.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectFailToastOnError implements Runnable {
    final FbLoginThread thread;
    FbConnectFailToastOnError(FbLoginThread owner) {
        this.thread = owner;
    }

    @Override
    public void run() {
        Toast.makeText(thread.owner.owner.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
