package activity.facebook;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class FansPageClickListener implements View.OnClickListener {

	final SettingsFragment this$0;

	FansPageClickListener(SettingsFragment settingsfragment) {
		this$0 = settingsfragment;
	}

	@Override
	public void onClick(View view) {
		if (this$0.fbConnected) {
			this$0.pendingFansPage = true;
			this$0.facebookHelper.restoreFragmentLogin(this$0, this$0.savedState, this$0.sessionCallback);
			this$0.facebookHelper.openFragmentForReadOrLogin(this$0, this$0.sessionCallback);
		} else {
			String messageStr = null;
			HashMap<String, String> hashmap = new HashMap<String, String>();
			messageStr = this$0.getString(R.string.str_facebook_login_message);

			hashmap.put("message", messageStr);
			hashmap.put("title", "");
			hashmap.put("image", "null");
			this$0.pageItems.clear();
			this$0.pageItems.add(hashmap);

			this$0.showReturnedMessage(this$0.pageItems, -1);
		
		} 
	}
}
