/*
 * Handles the Facebook me request made by TestYoMemberLogin. For a returned user, it passes the
 * shared helper's access token and expiry string to a new MemberTokenThread, which logs in with
 * them.
 */
package activity.test;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class MemberUserCallback implements Request.GraphUserCallback {

    	final TestYoMemberLogin activity;

        MemberUserCallback(final TestYoMemberLogin activity) {

            this.activity = activity;
        }

        @Override
        public void onCompleted(GraphUser user, Response response) {

            // Unlike the check-in and review callbacks, this one skips the token login whenever
            // FacebookManager already reports a valid session for this activity.
            if (user != null && !FacebookManager.getInstance().isSessionValid(activity)) {
            	
            	String token = TestYoMemberLogin.sessionHelper.getAccessToken();
            	String expires = TestYoMemberLogin.sessionHelper.getExpirationDateString();
            	System.out.println(expires);
            	
            	Thread t = new MemberTokenThread(this, token, expires);
                t.start();              
            }
        }
    }
