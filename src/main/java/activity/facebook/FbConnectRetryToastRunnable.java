package activity.facebook;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectRetryToastRunnable implements Runnable {
	
	final FbUserThread this$2;
	FbConnectRetryToastRunnable(FbUserThread fbUserThread) {
		this$2 = fbUserThread;
		
	}

    public void run(){
        Toast.makeText(this$2.this$1.owner.getActivity(), R.string.str_fbconnect_fail,Toast.LENGTH_SHORT).show();
    }
}
