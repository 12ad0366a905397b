/*
 * Handles a tap on a review's like button. It works out the count and liked state to show and
 * posts a LikeUpdateTask, which reads count and isLiked from this object. The toggled flag flips
 * on every tap, so taps alternate between the changed count and the review's original count.
 */
package activity.place;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.api.model.Review;

class LikeClickListener2 implements View.OnClickListener {
    boolean isLiked;
    final PlaceReviewListFragment.ReviewListAdapter holder;
    private final Review like;
    private final Boolean liked;
    private final TextView countView;
    private final RelativeLayout layout;
    int nextCount;
    int previousCount;
    boolean toggled;
    int count;

    LikeClickListener2(PlaceReviewListFragment.ReviewListAdapter holder, Review like, Boolean liked, TextView countView, RelativeLayout layout) {
        this.count = 0;
        this.isLiked = false;
        this.toggled = false;
        this.previousCount = 0;
        this.nextCount = 0;
        this.holder = holder;
        this.like = like;
        this.liked = liked;
        this.countView = countView;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The base is always the review's stored count, which this class never changes, so every
        // tap starts from the same number.
        this.count = this.like.getNumberOfLikes();
        this.previousCount = this.like.getNumberOfLikes();
        // When liked is true the changed count is one higher. Otherwise it is one lower, but never
        // below zero. Example: stored 3 with liked true gives 4, and with liked false gives 2.
        if (this.liked) {
            this.nextCount = this.previousCount + 1;
        } else if (this.previousCount == 0) {
            this.nextCount = 0;
        } else {
            this.nextCount = this.previousCount - 1;
        }
        // With liked true and a stored count of 3, the first tap shows 4 with isLiked true and the
        // second shows 3 with isLiked false.
        if (this.toggled) {
            this.count = this.previousCount;
            this.toggled = false;
            if (this.liked) {
                this.isLiked = false;
            } else {
                this.isLiked = true;
            }
        } else {
            this.count = this.nextCount;
            this.toggled = true;
            if (this.liked) {
                this.isLiked = true;
            } else {
                this.isLiked = false;
            }
        }
        // The update is posted only while the fragment is attached and resumed. Otherwise the
        // fields change but nothing is drawn or passed on.
        if (this.holder.owner.getActivity() != null && this.holder.owner.isResumed()) {
            this.holder.owner.getActivity().runOnUiThread(new LikeUpdateTask(this, this.countView, this.layout, this.like));
        }
    }
}
