/*
 * On click, replaces the fragment's shared items list with one entry: the fragment's full address
 * as "message", the directions label as "title" and the literal string "null" as "image". It then
 * calls showReturnedMessage with the value 1.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class DirectionsClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	DirectionsClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.items.clear();
		HashMap<String, String> address = new HashMap<String, String>();
		address.put("message", owner.getFullAddress());
		address.put("title", owner.getString(R.string.str_get_direction));
		address.put("image", "null");
		owner.items.add(address);

		owner.showReturnedMessage(owner.items, 1);
	}
}
