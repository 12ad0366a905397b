/*
 * Handles the three-item source dialog of the cover photo picker. Item 0 takes a camera shot, item
 * 1 opens the gallery, and item 2 loads the Facebook cover on a worker thread or, without read
 * permission, shows a Facebook login prompt. Each result is written into the cover fields of the
 * shared edit fragment.
 */
package activity.user;

import android.content.DialogInterface;
import android.net.Uri;

import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.util.HashMap;

import activity.facebook.SettingsFragment;
import lib.util.UserSessionPrefs;
import lib.util.camera.CameraHelper;

/* package */class AvatarSourceListener implements DialogInterface.OnClickListener {
	final EditUserProfileFragment.CoverPhotoPickerFragment picker;

	/* package */AvatarSourceListener(EditUserProfileFragment.CoverPhotoPickerFragment picker) {
		super();
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Nothing happens without a camera. Request code 3 reads the newest MediaStore image,
			// as code 0 does for the user photo.
			if (CameraHelper.hasCamera(picker .getActivity())) CameraHelper
					.captureImage(picker.editFragment, 3);
			break;
		case 1:
			// Saved first because the next step overwrites coverPhotoUri with a fresh file Uri.
			picker.editFragment.coverPhotoUriBeforePick = picker.editFragment.coverPhotoUri;
			try {
				// If the file cannot be created, the exception is swallowed and coverPhotoUri
				// keeps its old value; the gallery still opens.
				picker.editFragment.coverPhotoUri = Uri.fromFile(CameraHelper.createImageFile(picker.getActivity()));
			} catch (IOException ignored) {
			}
			CameraHelper.pickImage( picker.editFragment, 4);

			break;
		case 2:
			if (UserSessionPrefs.getCanRead(picker .getActivity())) {
				new CoverFetchTask(this).start();
			}
			else {
				// Replaces any pending messages with one Facebook-login item that holds a title, a
				// message and an icon Uri.
				picker.editFragment.userList.clear();
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", picker.getString(R.string.str_pref_title_fbconnect));
				item.put("message", picker.getString(R.string.str_facebook_login_message));
				item.put("image", picker.editFragment.getResourceUri(R.drawable.ic_search_by_fb));
				picker.editFragment.userList.add(item);
				picker.editFragment.showReturnedMessage(picker.editFragment.userList);
				new SettingsFragment();
				picker.getActivity();
			}
			break;
		}
	}
}
