/*
 * Click action that hands the click to the detail fragment's onEmpty method.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class ReloadClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	ReloadClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.onEmpty();
	}
}
