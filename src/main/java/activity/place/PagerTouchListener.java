/*
 * Keeps the surrounding scroll view from taking touches away from the photo pager.
 */
package activity.place;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

	final PhotoPagerLayoutRunnable owner;
	
	PagerTouchListener(PhotoPagerLayoutRunnable owner) {
	
		this.owner = owner;
	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		// On press or move the scroll view is told not to intercept, so swipes reach the pager;
		// returning false still lets the pager handle the event.
		if ((ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN)
				&& owner.owner.scrollView != null)
		{
			owner.owner.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
