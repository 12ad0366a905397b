/*
 * Click action with the same effect as ReloadClickAction: it calls the detail fragment's onEmpty.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class ReloadClickActionAlt extends BaseClickAction {

	final PlaceDetailFragment owner;

	ReloadClickActionAlt(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.onEmpty();
	}
}
