package activity.facebook;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class ClearCacheClickListener implements View.OnClickListener {

	final SettingsFragment this$0;

	ClearCacheClickListener(SettingsFragment settingsfragment) {
		this$0 = settingsfragment;
	}
	
	@Override
	public void onClick(View view) {
		String messageStr = null;
		HashMap<String, String> hashmap = new HashMap<String, String>();		
		messageStr = this$0.getString(R.string.str_clear_cache_message);
		hashmap.put("message", messageStr);
		hashmap.put("title", this$0.getString(R.string.str_clear_cache_title));
		hashmap.put("image", "null");
		this$0.pageItems.clear();
		this$0.pageItems.add(hashmap);		
		this$0.showReturnedMessage(this$0.pageItems, -1);	
	}
}
