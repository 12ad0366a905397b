/*
 * Handles taps on the fans-page row: when Facebook is connected it marks a fans-page request
 * pending and reopens the session through sessionCallback, whose permission stages then ask for
 * page access; otherwise it shows a login prompt dialog with an empty title.
 */
package activity.facebook;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class FansPageClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	FansPageClickListener(SettingsFragment settingsfragment) {
		owner = settingsfragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.fbConnected) {
			owner.pendingFansPage = true;
			owner.facebookHelper.restoreFragmentLogin(owner, owner.savedState, owner.sessionCallback);
			owner.facebookHelper.openFragmentForReadOrLogin(owner, owner.sessionCallback);
		} else {
			String messageStr = null;
			HashMap<String, String> hashmap = new HashMap<String, String>();
			messageStr = owner.getString(R.string.str_facebook_login_message);

			hashmap.put("message", messageStr);
			hashmap.put("title", "");
			hashmap.put("image", "null");
			owner.pageItems.clear();
			owner.pageItems.add(hashmap);

			owner.showReturnedMessage(owner.pageItems, -1);
		
		} 
	}
}
