/*
 * When clicked, asks CameraHelper whether the activity has a camera. If it does, it stores the
 * file returned by captureImage in the activity's photoFile field; otherwise photoFile keeps its
 * old value.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

import lib.util.camera.CameraHelper;

class CameraClickListener implements OnClickListener {
	
	final TestCameraActivity activity;

	CameraClickListener(final TestCameraActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (CameraHelper.hasCamera(activity)) {
			
			activity.photoFile = CameraHelper.captureImage(activity, 0);
		}
	}
}
