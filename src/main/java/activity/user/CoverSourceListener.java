/*
 * Handles the three choices of the user photo picker dialog: camera, gallery, or the Facebook
 * profile picture. The gallery path saves the current user photo Uri and points userPhotoUri at a
 * freshly created file before the picker opens. The Facebook path starts PictureFetchTask when
 * read permission is granted, and otherwise queues a single login message for the edit fragment.
 */
package activity.user;

import android.content.DialogInterface;
import android.net.Uri;

import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.util.HashMap;

import lib.util.UserSessionPrefs;
import lib.util.camera.CameraHelper;

/* package */class CoverSourceListener implements DialogInterface.OnClickListener {
	/**
	 * Handles UserPhotoPickerFragment choices. Here the camera uses request code 0 and the gallery
	 * uses 1; the cover picker uses 3 and 4.
	 */
	final EditUserProfileFragment.UserPhotoPickerFragment picker;

	/* package */CoverSourceListener( EditUserProfileFragment.UserPhotoPickerFragment picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without a camera, this choice does nothing.
			if (CameraHelper.hasCamera( picker .getActivity())) CameraHelper
					.captureImage( picker.editFragment, 0);
			break;
		case 1:
			picker.editFragment.userPhotoUriBeforePick = picker.editFragment.userPhotoUri;
			try {
				// A failed file creation is ignored, so the picker still opens with userPhotoUri
				// left as before.
				picker.editFragment.userPhotoUri = Uri.fromFile(CameraHelper
						.createImageFile( picker .getActivity()));
			} catch (IOException ignored) {
			}
			CameraHelper.pickImage( picker.editFragment, 1);
			break;
		case 2:
			if (UserSessionPrefs.getCanRead( picker.getActivity()))
				new PictureFetchTask(this).start();
			else {
				picker.editFragment.userList.clear();
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("title", picker.getString(R.string.str_pref_title_fbconnect));
					item.put("message", picker.getString(R.string.str_facebook_login_message));
					item.put("image", picker.editFragment.getResourceUri(R.drawable.ic_search_by_fb));
					picker.editFragment.userList.add(item);
					picker.editFragment.showReturnedMessage(picker.editFragment.userList);
				}
				break;
		}
	}
}
