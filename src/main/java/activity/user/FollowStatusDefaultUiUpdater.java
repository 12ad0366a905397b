/*
 * Resets the follow control to its not-following look: the follow caption and image level 0.
 * onActivityCreated posts it when there is no valid session; failures are printed and otherwise
 * ignored.
 */
package activity.user;

import com.taiwanyo.places.android.newversion.R;

class FollowStatusDefaultUiUpdater implements Runnable {
    final UserProfileFragment fragment;

    FollowStatusDefaultUiUpdater(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.followStatusText.setText(fragment.getActivity().getResources().getString(R.string.str_userprofile_follow));
            fragment.followStatusButton.setImageLevel(0);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
