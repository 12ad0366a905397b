/*
 * Shows the saved avatar file. The file is passed to the media scanner, its file URI becomes the
 * fragment's photoUri, and Picasso loads it into the photo view resized to 300 by 300 and
 * center-cropped.
 */
package activity.login;

import android.net.Uri;
import android.view.View;

import lib.util.camera.CameraHelper;

class PictureLoadRunnable implements Runnable {
    final SignupFragment owner;
    PictureLoadRunnable(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraHelper.scanMediaFile(this.owner.getActivity(), this.owner.avatarFile);
        this.owner.photoUri = Uri.fromFile(this.owner.avatarFile);
        com.squareup.picasso.Picasso.with(this.owner.getActivity()).load(this.owner.photoUri).resize(0x12c, 0x12c).centerCrop().into(this.owner.photoView);
        // The avatar label is hidden once a photo is shown.
        this.owner.avatarLabel.setVisibility(View.GONE);
    }
}
