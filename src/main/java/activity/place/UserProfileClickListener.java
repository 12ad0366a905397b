/*
 * Click listener that opens the profile of a review's author by username. The fragment must be
 * hosted by NewMainActivity, and user must be non-null.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.User;

class UserProfileClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter holder;
    private final User user;

    UserProfileClickListener(PlaceReviewListFragment.ReviewListAdapter holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ((NewMainActivity) this.holder.owner.getActivity()).showUserProfile(this.user.getUsername());
    }
}
