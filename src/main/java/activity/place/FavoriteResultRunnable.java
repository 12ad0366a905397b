/*
 * Runs on the UI thread after a bookmark fetch that either succeeded or used its last try. It
 * fills the fragment's shared items buffer with exactly one message, success or error, and shows
 * it in the feedback dialog. The image entry is always the text "null".
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.util.ApiResponse;

import org.json.JSONException;

class FavoriteResultRunnable implements Runnable {
	final FavoriteRetryThread task;
	private final ApiResponse result;

	FavoriteResultRunnable(FavoriteRetryThread task, ApiResponse result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// Cleared first because items is shared and reused, so the dialog gets only this one
			// entry.
			task.owner.items.clear();
			// FavoriteRetryThread posts this after an OK reply or after its last failed try, and
			// the matching message is shown.
			if (result.isOk()) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("message", task.owner.getString(R.string.str_remove_message_succeed));
				item.put("title", task.owner.getString(R.string.str_remove_title_succeed));
				item.put("image", "null");
				task.owner.items.add(item);
				task.owner.showMessageDialog(task.owner.items);
			} else {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("message", task.owner.getString(R.string.str_remove_message_fail));
				item.put("title", task.owner.getString(R.string.str_error));
				item.put("image", "null");
				task.owner.items.add(item);
				task.owner.showMessageDialog(task.owner.items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
