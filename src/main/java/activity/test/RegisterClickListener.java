/*
 * On click, copies the activity's six account fields into a Bundle under fixed keys and starts a
 * RegisterThread with it, keeping the request off the UI thread.
 */
package activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class RegisterClickListener implements OnClickListener {
	
	final TestRegisterYoAccount activity;

	RegisterClickListener(final TestRegisterYoAccount account) {
		
		this.activity = account;
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is built on each click, so every thread owns its own parameters and a
		// later click cannot alter a request already running.
		Bundle params = new Bundle();
		params.putString("username", activity.username);
		params.putString("password", activity.password);
		params.putString("email", activity.email);
		params.putString("gender", activity.gender);
		params.putString("birthday", activity.birthday);
		params.putString("hometown", activity.hometown);
		
		Thread t = null;
		t = new RegisterThread(this, params);
		t.start();
	}
}
