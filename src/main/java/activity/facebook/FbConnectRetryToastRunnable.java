/*
 * Runnable that FbUserThread posts when the token login threw instead of answering; it shows the
 * same short connect-failure toast.
 */
package activity.facebook;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectRetryToastRunnable implements Runnable {
	
	final FbUserThread owner;
	FbConnectRetryToastRunnable(FbUserThread fbUserThread) {
		owner = fbUserThread;
		
	}

    public void run(){
        Toast.makeText(owner.owner.owner.getActivity(), R.string.str_fbconnect_fail,Toast.LENGTH_SHORT).show();
    }
}
