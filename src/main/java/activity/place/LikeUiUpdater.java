/*
 * Runs on the UI thread to show the like state held by a LikeClickListener3. It writes that
 * listener's current count into the counter view and picks the liked or unliked background. Then
 * it passes the liked flag and the review id to the fragment's followJuror.
 */
package activity.place;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.Review;

class LikeUiUpdater implements Runnable {
	final LikeClickListener3 clickListener;
	private final TextView countView;
	private final RelativeLayout backgroundLayout;
	private final Review place;
	
	LikeUiUpdater(LikeClickListener3 clickListener, TextView countView, RelativeLayout backgroundLayout, Review place) {
		this.clickListener = clickListener;
		this.countView = countView;
		this.backgroundLayout = backgroundLayout;
		this.place = place;
	}
	
	@Override
	public void run() {
		countView.setText(""+clickListener.likeCount);
		
		if (clickListener.liked) {
			backgroundLayout.setBackgroundResource(R.drawable.userprofile_like_button);
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.userprofile_unlike_button);
		}
		
		clickListener.parent.fragment.followJuror(clickListener.liked,place.getId());
	}
}
