/*
 * UI-thread runnable that shows the count and liked state computed by LikeClickListener and picks
 * the like or unlike background. It then calls the adapter's sendLike with that state and the item
 * id.
 */
package activity.place;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

class LikeUpdater
        implements Runnable {
    final LikeClickListener likeListener;
    private final TextView countView;
    private final lib.api.model.FeedItem feedItem;
    private final RelativeLayout likeButton;

    LikeUpdater(LikeClickListener listener, TextView textView, RelativeLayout layout, lib.api.model.FeedItem item) {
        likeListener = listener;
        countView = textView;
        likeButton = layout;
        feedItem = item;
    }

    @Override
    public void run() {
        countView.setText(String.valueOf(likeListener.likeCount));
        if (likeListener.liked)
            likeButton.setBackgroundResource(R.drawable.userprofile_like_button);
        else
            likeButton.setBackgroundResource(R.drawable.userprofile_unlike_button);
        // The same likeCount is written again only when sendLike returns true.
        if (likeListener.outer.sendLike(likeListener.liked, feedItem.getId(), null))
            countView.setText(String.valueOf(likeListener.likeCount));
    }
}
