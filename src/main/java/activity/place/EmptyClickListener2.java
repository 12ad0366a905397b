/*
 * Click listener for the check-in list fragment that does nothing when clicked.
 */
package activity.place;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {

	final PlaceCheckinListFragment owner;

	EmptyClickListener2(PlaceCheckinListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

	}
}
