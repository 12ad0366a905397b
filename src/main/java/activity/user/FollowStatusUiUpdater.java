/*
 * Draws the follow control for the state FollowStatusLoader read from the server. Following shows
 * the unfollow caption with image level 1; not following shows the follow caption with level 0,
 * the same pairing FollowToggleUiUpdater uses. Any exception, such as a null activity after
 * detaching, is printed and skipped.
 */
package activity.user;

import com.taiwanyo.places.android.newversion.R;

class FollowStatusUiUpdater implements Runnable {
    final FollowStatusLoader loader;
    private final boolean following;

    FollowStatusUiUpdater(FollowStatusLoader loader, boolean following) {
        this.loader = loader;
        this.following = following;
    }

    @Override
    public void run() {
        try {
            if (this.following) {
                loader.fragment.followStatusText.setText(loader.fragment.getActivity().getResources().getString(R.string.str_userprofile_unfollow));
                loader.fragment.followStatusButton.setImageLevel(1);

            } else {
                loader.fragment.followStatusText.setText(loader.fragment.getActivity().getResources().getString(R.string.str_userprofile_follow));
                loader.fragment.followStatusButton.setImageLevel(0);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
