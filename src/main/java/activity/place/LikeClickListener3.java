/*
 * Toggles a like on one reviewed-place row without making any request itself. Each click flips
 * between a target count and the count read from the Review. It then posts a LikeUiUpdater, which
 * redraws the row and reports the liked flag through the fragment.
 */
package activity.place;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.api.model.Review;

class LikeClickListener3 implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent;
	private final Review place;
	private final Boolean initiallyLiked;
	private final TextView countView;
	private final RelativeLayout backgroundLayout;
	
	int likeCount = 0;
	boolean liked = false, pending=false;
	int previousCount=0, newCount=0;
	
	LikeClickListener3(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent, Review place, Boolean initiallyLiked, TextView countView, RelativeLayout backgroundLayout) {
		this.parent = parent;
		this.place = place;
		this.initiallyLiked = initiallyLiked;
		this.countView = countView;
		this.backgroundLayout = backgroundLayout;
	}
	
	@Override
	public void onClick(View v) {
		likeCount = place.getNumberOfLikes();
		
		previousCount = place.getNumberOfLikes();
		
		// The target count goes up when initiallyLiked is true and down otherwise, with zero as
		// the floor: 5 likes gives 6 if initiallyLiked is true, else 4, and 0 stays 0.
		if (initiallyLiked)
			newCount = previousCount + 1;
		else {
			if (previousCount==0)
				newCount = 0;
			else
				newCount = previousCount - 1;
		}
		
		
		// pending alternates on each click, so odd clicks show newCount and even clicks show the
		// Review's count again; the Review itself is not modified here.
		if (pending) {
			likeCount = previousCount;
			pending = false;
			if (initiallyLiked)
				liked = false;
			else
				liked = true;
		} else {
			likeCount = newCount;
			pending = true;
			if (initiallyLiked)
				liked = true;
			else
				liked = false;
		}
		
		// When the fragment is detached or not resumed, nothing is redrawn and the click changes
		// only this listener's fields.
		if (parent.fragment.getActivity()!=null) {
			if (parent.fragment.isResumed()) {
				parent.fragment.getActivity().runOnUiThread(
					new LikeUiUpdater(this, countView, backgroundLayout, place));
			}
		}
	}
	
}
