/*
 * Applies a LikeCountToggleListener's chosen state on the UI thread. It shows the listener's
 * displayedCount, sets the like or unlike background, then asks the adapter holder to send the
 * like with no failure callback.
 */
package activity.home;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;

class LikeCountUpdateRunnable implements Runnable {
    final LikeCountToggleListener toggle;
    private final TextView countView;
    private final RelativeLayout likeButton;
    private final FeedItem item;

    LikeCountUpdateRunnable(LikeCountToggleListener toggle, TextView countView, RelativeLayout likeButton, FeedItem item) {
        this.toggle = toggle;
        this.countView = countView;
        this.likeButton = likeButton;
        this.item = item;
    }

    @Override
    public void run() {
        this.countView.setText(String.valueOf(this.toggle.displayedCount));
        if (this.toggle.likeState) {
            this.likeButton.setBackgroundResource(R.drawable.userprofile_like_button);
        } else {
            this.likeButton.setBackgroundResource(R.drawable.userprofile_unlike_button);
        }
        // When sendLike returns true, the same count is written again. When it returns false, the
        // view keeps what was set above.
        if (this.toggle.owner.sendLike(this.toggle.likeState, this.item.getId(), null)) {
            this.countView.setText(String.valueOf(this.toggle.displayedCount));
        }
    }
}
