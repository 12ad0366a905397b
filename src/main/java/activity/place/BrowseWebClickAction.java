/*
 * On click, clears the fragment's shared items list and puts in one entry: the web address as
 * "message", the browse label as "title" and the literal string "null" as "image". It then hands
 * the list to showReturnedMessage with the value 3.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class BrowseWebClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;
	private final String url;

	BrowseWebClickAction(PlaceDetailFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View v)
	{
		owner.items.clear();
		HashMap<String, String> url = new HashMap<String, String>();
		url.put("message", this.url);
		url.put("title", owner.getString(R.string.str_browse));
		url.put("image", "null");
		owner.items.add(url);

		owner.showReturnedMessage(owner.items, 3);
	}
}
