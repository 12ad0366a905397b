package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback2 implements Request.GraphUserCallback {
	
    final LoginFragment2 fragment;

    MeRequestCallback2(final LoginFragment2 fragment0) {
        fragment = fragment0;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // A detached fragment or a null user ends the flow here, leaving the loading state shown.
        if (fragment.getActivity() != null && user != null)
            new ProfileFetchThread(this,response).start();
    }

}
