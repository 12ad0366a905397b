/*
 * Runs on the UI thread after ProfileLoadThread and loads the shown profile's cover image into
 * coverPhotoView with Picasso. It reads the static coverPhotoJson. A "url" entry is loaded as the
 * picture. A null object, a missing "url" or any exception falls back to the bundled default
 * background, which is also the placeholder while loading.
 */
package activity.user;

import static activity.user.UserProfileFragment.coverPhotoJson;

import com.taiwanyo.places.android.newversion.R;

class CoverPhotoLoader implements Runnable {
    final ProfileLoadThread loader;

    CoverPhotoLoader(ProfileLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {


            if (coverPhotoJson != null) {




                if (coverPhotoJson.has("url")) {
                    // The url value goes through String.valueOf, so a non-string JSON value is
                    // turned into its text before it is loaded.
                    com.squareup.picasso.Picasso.with(loader.fragment.getActivity()).load(String.valueOf(coverPhotoJson.get("url"))).placeholder(R.drawable.userprofile_user_bg_photo).centerCrop().fit().into(loader.fragment.coverPhotoView);
                } else {
                    com.squareup.picasso.Picasso.with(loader.fragment.getActivity()).load(R.drawable.userprofile_user_bg_photo).placeholder(R.drawable.userprofile_user_bg_photo).centerCrop().fit().into(loader.fragment.coverPhotoView);
                }


            } else {

                com.squareup.picasso.Picasso.with(loader.fragment.getActivity()).load(R.drawable.userprofile_user_bg_photo).placeholder(R.drawable.userprofile_user_bg_photo).centerCrop().fit().into(loader.fragment.coverPhotoView);

            }
        } catch (Exception e) {
            e.printStackTrace();

            com.squareup.picasso.Picasso.with(loader.fragment.getActivity()).load(R.drawable.userprofile_user_bg_photo).placeholder(R.drawable.userprofile_user_bg_photo).centerCrop().fit().into(loader.fragment.coverPhotoView);
        }
    }
}
