/*
 * Receives the Facebook me-request result and starts a FacebookLoginThread only when a user came
 * back and FacebookManager reports no valid session for the owner's activity.
 */
package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class FacebookMeCallback implements Request.GraphUserCallback {
    final SignupFragment2 owner;
    FacebookMeCallback(SignupFragment2 owner){
        this.owner = owner;
    }

    @Override
    public void onCompleted(GraphUser graphuser, Response response) {
        if(graphuser != null && !FacebookManager.getInstance().isSessionValid(owner.getActivity()))
            (new FacebookLoginThread(this)).start();
    }
}
