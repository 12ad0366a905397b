/*
 * On click, starts a Facebook login with read permissions through TestFacebookSignIn's static
 * helper, using the activity as the login context.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

class FacebookSignInClickListener implements OnClickListener {
	
	final TestFacebookSignIn activity;
	
	FacebookSignInClickListener(final TestFacebookSignIn activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Every click passes a new SessionStatusListener.
		TestFacebookSignIn.facebookHelper.loginWithReadPermissions(this.activity, this.activity.new SessionStatusListener());
	}
}
