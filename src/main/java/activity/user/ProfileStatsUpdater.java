/*
 * Fills the profile header and count tiles on the UI thread from the static profile. That covers
 * the name, level, points text and progress bar, avatar, and the counts for places, following,
 * fans, badges, favorites, check-ins and reviews. Any exception, such as a null profile or stats,
 * stops the remaining updates and is only printed.
 */
package activity.user;

import static activity.user.UserProfileFragment.profile;

import com.taiwanyo.places.android.newversion.R;

import lib.util.bitmap.CircleTransform;

class ProfileStatsUpdater implements Runnable {
    final ProfileStatsThread loader;

    ProfileStatsUpdater(ProfileStatsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {


            loader.loader.fragment.userNameText.setText(profile.getFullName());
            loader.loader.fragment.levelText.setText("Lv. "
                    + profile.getStats().getCurrentLevel());
            // Shows current points over the points needed: 30 and 120 give "30 / 120". Zero or
            // negative points are shown as "0".
            loader.loader.fragment.scoresText.setText((profile.getStats()
                    .getCurrentLevelPoints() > 0 ? profile.getStats()
                    .getCurrentLevelPoints() : "0")
                    + " / " + profile.getStats().getPointsToNextLevel());
            // The percentage feeds a bar whose maximum onCreateView sets to 100. For example, 30
            // of 120 gives 25.0, and the int cast truncates it to 25.
            float percent = (((float) profile.getStats()
                    .getCurrentLevelPoints() / profile.getStats().getPointsToNextLevel()) * 100);

            int output = (int) percent;


            loader.loader.fragment.scoreProgressBar.setProgress(output);

            CircleTransform circleTransform = new CircleTransform();

            // A profile without a photo loads a null path, so Picasso shows the no-photo
            // placeholder. Otherwise the image passes through CircleTransform before it is cropped
            // to fit the view.
            com.squareup.picasso.Picasso.with(loader.loader.fragment.getActivity()).load(profile.getPhoto()!=null? profile.getPhoto().getUrl():null).placeholder(R.drawable.userprofile_user_nophoto).transform(circleTransform).centerCrop().fit().into(loader.loader.fragment.userPhoto);

            // Counts of 1000 or more, four digits and up, get 25sp text instead of 35sp. The same
            // rule repeats for each of the five tiles below.
            if (profile.getStats().getMayorships() >= 1000) {
                loader.loader.fragment.ownPlaceCountText
                        .setTextSize(25.0f);
            } else {
                loader.loader.fragment.ownPlaceCountText
                        .setTextSize(35.0f);
            }

            if (profile.getStats().getFollowing() >= 1000) {
                loader.loader.fragment.followingCountText
                        .setTextSize(25.0f);
            } else {
                loader.loader.fragment.followingCountText
                        .setTextSize(35.0f);
            }

            if (profile.getStats().getFollowers() >= 1000) {
                loader.loader.fragment.fansCountText.setTextSize(25.0f);
            } else {
                loader.loader.fragment.fansCountText.setTextSize(35.0f);
            }

            if (profile.getStats().getBadges() >= 1000) {
                loader.loader.fragment.badgeCountText.setTextSize(25.0f);
            } else {
                loader.loader.fragment.badgeCountText.setTextSize(35.0f);
            }

            if (profile.getStats().getFavorites() >= 1000) {
                loader.loader.fragment.favoriteCountText.setTextSize(25.0f);
            } else {
                loader.loader.fragment.favoriteCountText.setTextSize(35.0f);
            }

            loader.loader.fragment.ownPlaceCountText.setText(String.valueOf(profile.getStats().getMayorships()));
            loader.loader.fragment.followingCountText.setText(String.valueOf(profile.getStats().getFollowing()));
            loader.loader.fragment.fansCountText.setText(String.valueOf(profile.getStats().getFollowers()));
            loader.loader.fragment.badgeCountText.setText(String.valueOf(profile.getStats().getBadges()));
            loader.loader.fragment.favoriteCountText.setText(String.valueOf(profile.getStats().getFavorites()));
            // Check-in and review counts above zero are shown as numbers; zero or negative counts
            // show "0".
            loader.loader.fragment.checkinCountText.setText((profile.getStats().getCheckins() > 0) ? String.valueOf(profile.getStats().getCheckins()) : "0");
            loader.loader.fragment.reviewCountText.setText((profile.getStats().getReviews() > 0) ? String.valueOf(profile.getStats().getReviews()) : "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
