/*
 * Static helpers that start the camera or the image picker from either a support Fragment or an
 * Activity, check for a camera, create a timestamped JPEG file, and ask the media scanner to index
 * a saved file. The request code passed in comes back to the onActivityResult of whichever object
 * started the activity, so a Fragment caller receives it in its own callback.
 */
package lib.util.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraHelper {

    /**
     * Starts an activity to capture image.
     */
    public static File captureImage(Object obj,int requestCode) {
        File image = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Activity activity;
            // Only the support Fragment type is recognised; any other object is cast to Activity,
            // and a failed cast ends in the catch below, so nothing starts.
            if(obj instanceof Fragment)
                activity = ((Fragment) obj).getActivity();
            else
                activity = (Activity)obj;

            // The capture intent is launched only when some activity can handle it, which avoids
            // ActivityNotFoundException; otherwise the call does nothing.
            if (canResolveIntent(activity, intent)) {

                if(obj instanceof Fragment)
                    ((Fragment)obj).startActivityForResult(intent, requestCode);
                else
                    ((Activity)obj).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // failures are ignored
        }

        return image;
    }

    /**
     * Scans media file to update device database
     */
    public static void scanMediaFile(Context context, File image) {
        // The broadcast asks the system media scanner to index the file so gallery apps can list
        // it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    /**
     * Indicates if this device is with camera
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Checks if exists an activity on the handset to handle the camera intent
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities in the DEFAULT category, the set an
        // implicit startActivity can reach.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * Creates a file on external storage. If external storage is
     * not available (mounted) the file is created on app internal repository.
     */
    public static File createImageFile(Context context) throws IOException {
        File storage;
        // Public picture storage is used only while external storage is mounted; otherwise the
        // file goes to app-private internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TaiwanYo/");
            }
            else
                storage = new File(Environment.getExternalStorageDirectory(), "Pictures/TaiwanYo/");

        } else {
            storage = context.getFilesDir();
        }
        storage.mkdirs();
        // createTempFile puts random digits between the prefix and the suffix, so two calls in the
        // same second still get distinct names; the mkdirs result is not checked, so a folder that
        // could not be made surfaces here as an IOException.
        return File.createTempFile("TaiwanYo_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) , ".jpg", storage);
    }

    /**
     * Starts an activity to pick one image.
     */
    public static void pickImage(Object obj, int requestCode) {
        // Unlike captureImage there is no resolve check and no catch, so a missing picker app or
        // an object of the wrong type throws to the caller.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(obj instanceof Fragment)
            ((Fragment)obj).startActivityForResult(intent, requestCode);
        else
            ((Activity)obj).startActivityForResult(intent, requestCode);
    }
}
