package activity.place;

import android.view.View;

/**
 * Opens the photo source dialog when there is no attachment, otherwise clears it.
 */
class AttachmentClickListener implements View.OnClickListener {
	final WriteCheckinFragment fragment;
	
	AttachmentClickListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onClick(View v) {
		if (!fragment.hasAttachment) {
			fragment.new PhotoPickerDialogFragment().show(fragment.getFragmentManager(), "PhotoPicker");
		} else {
			fragment.resetAttachment();
		}
	}
}
