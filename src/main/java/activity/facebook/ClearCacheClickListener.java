/*
 * Shows the clear-cache confirmation when the button is tapped, passing the localized title and
 * message to the fragment's feedback dialog.
 */
package activity.facebook;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class ClearCacheClickListener implements View.OnClickListener {

	final SettingsFragment owner;

	ClearCacheClickListener(SettingsFragment settingsfragment) {
		owner = settingsfragment;
	}
	
	@Override
	public void onClick(View view) {
		String messageStr = null;
		HashMap<String, String> hashmap = new HashMap<String, String>();		
		messageStr = owner.getString(R.string.str_clear_cache_message);
		hashmap.put("message", messageStr);
		hashmap.put("title", owner.getString(R.string.str_clear_cache_title));
		hashmap.put("image", "null");
		// pageItems is shared by every dialog in this fragment, so it is emptied first to leave
		// exactly one entry; -1 selects the restart branch of onActivityResult.
		owner.pageItems.clear();
		owner.pageItems.add(hashmap);		
		owner.showReturnedMessage(owner.pageItems, -1);	
	}
}
