/*
 * On click, replaces the fragment's shared items list with one entry: the place's main phone as
 * "message", the call label as "title" and the literal string "null" as "image". It then calls
 * showReturnedMessage with the value 2.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class CallPhoneClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	CallPhoneClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.items.clear();
		HashMap<String, String> phone = new HashMap<String, String>();
		phone.put("message", owner.place.getDetails().getPhone());
		phone.put("title", owner.getString(R.string.str_call));
		phone.put("image", "null");
		owner.items.add(phone);

		owner.showReturnedMessage(owner.items, 2);
	}
}
