/*
 * Same steps as PictureLoadRunnable: scans the avatar file, stores its URI as photoUri, shows it
 * center-cropped at 300 by 300 and hides the avatar label.
 */
package activity.login;

import android.net.Uri;
import android.view.View;

import lib.util.camera.CameraHelper;

class PictureLoadRunnableAlt implements Runnable {
    final SignupFragment owner;
    PictureLoadRunnableAlt(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraHelper.scanMediaFile(owner.getActivity(), owner.avatarFile);
        owner.photoUri = Uri.fromFile(owner.avatarFile);
        com.squareup.picasso.Picasso.with(owner.getActivity()).load(owner.photoUri).resize(0x12c, 0x12c).centerCrop().into(owner.photoView);
        owner.avatarLabel.setVisibility(View.GONE);
    }
}
