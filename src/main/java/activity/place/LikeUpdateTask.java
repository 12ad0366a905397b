/*
 * Finishes a like tap on the UI thread. It shows the count computed by LikeClickListener2 and
 * switches the button background between the like and unlike drawables. It then passes the new
 * state and the review id to the adapter's requestReviews.
 */
package activity.place;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.Review;

class LikeUpdateTask implements Runnable {
    final LikeClickListener2 clicker;
    private final TextView countView;
    private final RelativeLayout layout;
    private final Review like;

    LikeUpdateTask(LikeClickListener2 clicker, TextView countView, RelativeLayout layout, Review like) {
        this.clicker = clicker;
        this.countView = countView;
        this.layout = layout;
        this.like = like;
    }

    @Override
    public void run() {
        this.countView.setText(String.valueOf(this.clicker.count));
        // Both branches make the same requestReviews call; only the background drawable differs.
        if (this.clicker.isLiked) {
            this.layout.setBackgroundResource(R.drawable.userprofile_like_button);
            this.clicker.holder.requestReviews(this.clicker.isLiked, this.like.getId());
            return;
        }
        this.layout.setBackgroundResource(R.drawable.userprofile_unlike_button);
        this.clicker.holder.requestReviews(this.clicker.isLiked, this.like.getId());
    }
}
