/*
 * Click handler that passes its PhotoPageFragment's imageUrls to
 * NewMainActivity.showImageGridWithFlag with the flag set to true; the owner must be attached to a
 * NewMainActivity, as the cast requires.
 */
package activity.photo;

import activity.NewMainActivity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final PhotoPageFragment owner;

	ActionClickListener(PhotoPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((NewMainActivity) owner.getActivity()).showImageGridWithFlag(
				owner.imageUrls, true);
		
	}
}
