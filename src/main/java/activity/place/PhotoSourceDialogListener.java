package activity.place;

import activity.place.WriteCheckinFragment.PhotoPickerDialogFragment;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.IOException;

import lib.util.camera.CameraHelper;

/* Handles the choices of the photo source dialog */
class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

	/** The fragment. */
	final PhotoPickerDialogFragment	fragment;

	/**
	 * Instantiates a new photo source dialog listener.
	 * 
	 * @param photoPickerDialogFragment
	 *            the fragment
	 */
	PhotoSourceDialogListener(final PhotoPickerDialogFragment photoPickerDialogFragment) {

		this.fragment = photoPickerDialogFragment;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Index 0 captures with the camera, 1 picks from the gallery and 2 clears the attachment.
		// Other indices are ignored, and each request code matches its index.
		switch (which) {
		case 1:
			// A target file is created before picking. If that fails, attachmentUri keeps its
			// previous value and the picker still opens.
			try {
				fragment.owner.attachmentUri = Uri.fromFile(CameraHelper.createImageFile(fragment.getActivity()));
			} catch (IOException e) {

			}
			CameraHelper.pickImage(fragment.owner, 1);
			break;
		case 0:
			// Without a camera, choice 0 does nothing.
			if (CameraHelper.hasCamera(fragment.getActivity())) {
				CameraHelper.captureImage(fragment.owner, 0);
			}
			break;
		case 2:
			fragment.owner.resetAttachment();
			break;
		default:
			break;
		}

	}
}
