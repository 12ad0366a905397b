package activity.login;

import android.view.View;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.taiwanyo.places.android.newversion.R;

class MeRequestCallback2 implements Request.GraphUserCallback {
	
    final LoginFragment2 fragment;

    MeRequestCallback2(final LoginFragment2 fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // A detached fragment ends the flow here. A null user ends it too, with the form shown
        // again and the failure toast.
        if (fragment.getActivity() != null && user != null)
            new ProfileFetchThread(this,response).start();
        else if (fragment.getActivity() != null) {
            fragment.facebookLoginPending = false;
            fragment.setLoadingState(false);
            fragment.updatingText.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), R.string.str_fblogin_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
