/*
 * Click handler for a feed item's like button that flips a like state and count, then posts a
 * LikeUpdater to the UI thread. The LikeUpdater reads the liked and likeCount fields shared with
 * this listener. The pending flag records whether the count shown is the changed one.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LikeClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final TextView countView;
    private final lib.api.model.FeedItem feedItem;
    private final Boolean initialLiked;
    private final RelativeLayout likeButton;
    int baseCount = 0;
    boolean liked = false;
    int likeCount = 0;
    int newCount = 0;
    boolean pending = false;

    LikeClickListener(NewsFeedListFragment.FeedAdapter adapter, lib.api.model.FeedItem item, Boolean likedFlag, TextView textView, RelativeLayout layout) {
        outer = adapter;
        feedItem = item;
        initialLiked = likedFlag;
        countView = textView;
        likeButton = layout;
    }

    @Override
    public void onClick(View view) {
        likeCount = feedItem.getNumberOfLikes();
        baseCount = feedItem.getNumberOfLikes();
        // Example: 5 likes and initialLiked false give newCount 4; 0 likes keep newCount at 0 so
        // it never goes negative; initialLiked true with 5 gives 6.
        if (initialLiked) {
            newCount = (1 + baseCount);
        } else if (baseCount == 0) {
            newCount = 0;
        } else {
            newCount = (-1 + baseCount);
        }
        // Each click toggles between the original count and the changed one
        if (pending) {
            // The base is re-read from the item on each click, so with 5 likes and initialLiked
            // false, clicks alternate 4 (liked false) and 5 (liked true).
            likeCount = baseCount;
            pending = false;
            if (initialLiked) {
                liked = false;
            } else {
                liked = true;
            }
        } else {
            likeCount = newCount;
            pending = true;
            if (initialLiked) {
                liked = true;
            } else {
                liked = false;
            }
        }
        // When the fragment is detached or not resumed, the click only changes these fields and
        // nothing is shown or sent.
        if ((outer.fragment.getActivity() != null) && (outer.fragment.isResumed())) {
            outer.fragment.getActivity().runOnUiThread(new LikeUpdater(this, countView, likeButton, feedItem));
        }
    }
}
