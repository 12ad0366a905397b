/*
 * Item handler for the photo-source chooser: index 0 captures a new picture with request code 0,
 * and index 1 opens the photo picker with request code 2.
 */
package activity.place;

import android.content.DialogInterface;

import lib.util.camera.CameraHelper;

class PhotoSourceClickListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.PhotoSourceDialog dialog;


    PhotoSourceClickListener(WriteReviewFragment.PhotoSourceDialog instantiatedDialog)
    {
        dialog = instantiatedDialog;
    }

    @Override
    public void onClick(DialogInterface pSourceDialog, int selectedIndex)
    {
        // Other indexes match no case and do nothing; on a device without a camera, choosing index
        // 0 also does nothing.
        switch(selectedIndex)
        {
            case 0: // take picture with camera
                if(CameraHelper.hasCamera(dialog.getActivity()))
                {
                    CameraHelper.captureImage(dialog.outer, 0);
                }
                break;
            case 1:
                dialog.outer.pickPhotos(dialog.outer, 2);
                break;
        }
    }
}
