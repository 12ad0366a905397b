/*
 * Receives the Facebook me request result for TestPostReview. When a user is present, it reads the
 * access token and expiry string from the shared static helper and starts a ReviewTokenThread to
 * log in with them.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class ReviewUserCallback implements Request.GraphUserCallback {

	final TestPostReview activity;

    ReviewUserCallback(final TestPostReview activity) {

        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {

        // A null user means the request returned no user, so no server login is attempted.
        if (user != null) {
        	
        	String token = TestPostReview.sessionHelper.getAccessToken();
        	String expires = TestPostReview.sessionHelper.getExpirationDateString();
        	System.out.println(expires);
        	
        	Thread t = new ReviewTokenThread(this, token, expires);
            t.start();              
        }
    }
}
