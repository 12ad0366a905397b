/*
 * Click action whose only effect is opening the detail fragment's share dialog.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class RefreshClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	RefreshClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.showShareDialog();
	}
}
