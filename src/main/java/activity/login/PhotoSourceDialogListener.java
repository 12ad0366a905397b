/*
 * Starts the chosen photo source for the signup fragment. Item 0 captures with the camera under
 * request code 0 and does nothing on a device without a camera; item 1 picks an existing image
 * under request code 1.
 */
package activity.login;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import lib.util.camera.CameraHelper;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final SignupFragment.PhotoSourceFragment owner;
    PhotoSourceDialogListener(SignupFragment.PhotoSourceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                if (CameraHelper.hasCamera(owner.getActivity()))
                    CameraHelper.captureImage(owner.getSignupFragment(), 0);
                break;
            case 1: 
                // Before picking, a new image file is created and its URI stored as the fragment's
                // photoUri. If creation fails, the picker still opens and photoUri is left
                // unchanged.
                try{
                    File localFile = CameraHelper.createImageFile(owner.getActivity());
                    owner.getSignupFragment().photoUri = Uri.fromFile(localFile);
                } catch(IOException e) {}
                CameraHelper.pickImage(owner.getSignupFragment(), 1);
                break;
        }
    }
}
