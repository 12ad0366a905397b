/*
 * Receives the result of the Facebook me request started by TestPostCheckin. When a user came
 * back, it reads the access token and expiry string from the shared static session helper and
 * hands them to a new CheckinTokenThread for the server login.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class CheckinUserCallback implements Request.GraphUserCallback {

	final TestPostCheckin activity;

    CheckinUserCallback(final TestPostCheckin activity) {

        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {

        // A null user means the me request returned no user, so no server login is started.
        if (user != null) {
        	
        	String token = TestPostCheckin.sessionHelper.getAccessToken();
        	String expires = TestPostCheckin.sessionHelper.getExpirationDateString();
        	System.out.println(expires);
        	
        	Thread t = new CheckinTokenThread(this, token, expires);
            t.start();              
        }
    }
}
