/*
 * Like button listener for a feed item. Each click flips the shown like count and button state,
 * then hands the result to a LikeCountUpdateRunnable on the UI thread. That runnable reads
 * displayedCount and likeState from this object, and pending records which of the two states the
 * last click chose.
 */
package activity.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.api.model.FeedItem;

class LikeCountToggleListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;
    /**
     * Must be non-null, because it is unboxed in onClick. When true, the toggled state is a like
     * and the count goes up.
     */
    private final Boolean liked;
    private final TextView countView;
    private final RelativeLayout likeButton;
    int displayedCount;
    boolean likeState;
    boolean pending;
    int currentCount;
    int nextCount;

    LikeCountToggleListener(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item, Boolean liked, TextView countView, RelativeLayout likeButton) {
        this.owner = owner;
        this.item = item;
        this.liked = liked;
        this.countView = countView;
        this.likeButton = likeButton;
        this.displayedCount = 0;
        this.likeState = false;
        this.pending = false;
        this.currentCount = 0;
        this.nextCount = 0;
    }

    @Override
    public void onClick(View view) {
        // Both counts are read again from the item on every click, so each pair of states is based
        // on the item's current number of likes.
        this.displayedCount = this.item.getNumberOfLikes();
        this.currentCount = this.item.getNumberOfLikes();
        // Example: with 5 likes, liked true gives nextCount 6 and liked false gives 4. With 0
        // likes and liked false, the count stays 0 instead of going negative.
        if (this.liked) {
            this.nextCount = this.currentCount + 1;
        } else if (this.currentCount == 0) {
            this.nextCount = 0;
        } else {
            this.nextCount = this.currentCount - 1;
        }
        // Each click flips between the original state and the toggled one
        if (this.pending) {
            this.displayedCount = this.currentCount;
            this.pending = false;
            if (this.liked) {
                this.likeState = false;
            } else {
                this.likeState = true;
            }
        } else {
            this.displayedCount = this.nextCount;
            this.pending = true;
            if (this.liked) {
                this.likeState = true;
            } else {
                this.likeState = false;
            }
        }
        // When the fragment is detached or not resumed, the fields above still change, but nothing
        // is shown or sent.
        if (this.owner.homeFragment.getActivity() != null && this.owner.homeFragment.isResumed()) {
            this.owner.homeFragment.getActivity().runOnUiThread(new LikeCountUpdateRunnable(this, this.countView, this.likeButton, this.item));
        }
    }
}
