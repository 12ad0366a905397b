package activity.photo;

import activity.NewMainActivity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final GalleryImageFragment owner;

	ActionClickListener(GalleryImageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((NewMainActivity) owner.getActivity()).showImageGridWithFlag(
				owner.imageUrls, true);
		
	}
}
