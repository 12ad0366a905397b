/*
 * Loads coverPhotoUri into coverPhotoView with Picasso, resized to 160x160, center-cropped and
 * rounded, with bg_user_photo as the placeholder. It then sets useFacebookCover, which
 * SaveProfileThread reads to choose between submitting and uploading.
 */
package activity.user;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import lib.util.bitmap.RoundedTransformation;

class LoadSecondPhotoRunnable implements Runnable{
    final EditUserProfileFragment fragment;

    LoadSecondPhotoRunnable(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RoundedTransformation roundedTransformation =
                new RoundedTransformation(7, 0);
        Picasso.with(fragment.getActivity())
                .load(fragment.coverPhotoUri)
                .placeholder(R.drawable.bg_user_photo)
                .transform(roundedTransformation)
                .resize(160, 160)
                .centerCrop()
                .into(fragment.coverPhotoView);
        // The flag is set once the asynchronous load is queued, not when the image finishes.
        fragment.useFacebookCover = true;
    }
}
