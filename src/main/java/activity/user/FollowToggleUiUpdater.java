/*
 * Applies a toggle on the UI thread. It draws the caption and image level for the new following
 * value, then calls requestFollow with that value and the shown profile's username, so the screen
 * changes before the server answers.
 */
package activity.user;

import com.taiwanyo.places.android.newversion.R;

class FollowToggleUiUpdater implements Runnable {
    final FollowToggleListener toggle;

    FollowToggleUiUpdater(FollowToggleListener v) {
        toggle = v;
    }

    @Override
    public void run() {
        if (!toggle.following) {
            toggle.loader.fragment.followStatusText.setText(toggle.loader.fragment.getActivity().getResources().getString(R.string.str_userprofile_follow));
            toggle.loader.fragment.followStatusButton.setImageLevel(0);

        } else {
            toggle.loader.fragment.followStatusText.setText(toggle.loader.fragment.getActivity().getResources().getString(R.string.str_userprofile_unfollow));
            toggle.loader.fragment.followStatusButton.setImageLevel(1);
        }
        toggle.loader.fragment.requestFollow(toggle.following, toggle.loader.fragment.username);
    }
}
