/*
 * Opens the photo source dialog on every tap of the camera icon; unlike AttachmentClickListener,
 * it never clears an existing attachment.
 */
package activity.place;

import android.view.View;

class OpenPhotoPickerClickListener implements View.OnClickListener {
	final WriteCheckinFragment fragment;
	
	OpenPhotoPickerClickListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onClick(View v) {
		fragment.new PhotoPickerDialogFragment().show(fragment.getFragmentManager(), "PhotoPicker");
	}
}
