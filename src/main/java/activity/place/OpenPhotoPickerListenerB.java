/*
 * Opens the photo source dialog for the review fragment on click, tagged "PhotoPicker" with
 * request code 0; nothing happens while WriteReviewFragment.sessionFlag is true.
 */
package activity.place;

import android.view.View;

class OpenPhotoPickerListenerB implements View.OnClickListener {

	final WriteReviewFragment	fragment;


	OpenPhotoPickerListenerB(final WriteReviewFragment writeReviewFragment) {
		this.fragment = writeReviewFragment;
	}

	@Override
	public void onClick(final View v) {

		if (!WriteReviewFragment.sessionFlag) {

			WriteReviewFragment.PhotoSourceDialog photoPicker = new WriteReviewFragment.PhotoSourceDialog();
			photoPicker.setTargetFragment(fragment, 0);
			photoPicker.show(fragment.getFragmentManager(), "PhotoPicker");

		}
	}
}
