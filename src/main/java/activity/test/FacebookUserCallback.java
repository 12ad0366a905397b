/*
 * Handles the Facebook me request result for TestFacebookSignIn. When a user was returned, it
 * starts a FacebookUserSaveThread with the full Response; a null user ends the callback without
 * further work.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookUserCallback implements Request.GraphUserCallback {

	final TestFacebookSignIn activity;

    FacebookUserCallback(final TestFacebookSignIn activity) {

        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {

        if (user != null) {

            Thread t = new FacebookUserSaveThread(this, response);
            t.start();
        }
    }
}
