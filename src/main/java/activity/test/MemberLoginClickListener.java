/*
 * Each click on the member login button starts a new MemberLoginThread, which runs the Facebook
 * read-permission login for TestYoMemberLogin.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

class MemberLoginClickListener implements OnClickListener {
	
	final TestYoMemberLogin activity;

	MemberLoginClickListener(final TestYoMemberLogin activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Thread t = new MemberLoginThread(this);
		t.start();
	}
}
