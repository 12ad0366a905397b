/*
 * Scrolls the detail fragment's scroll view to the top. It is posted by PlaceRefreshUiRunnable, so
 * it runs after the rebinding task has finished.
 */
package activity.place;

import android.widget.ScrollView;

class ScrollTopRunnable implements Runnable {
	
	final PlaceRefreshUiRunnable owner;

	ScrollTopRunnable(PlaceRefreshUiRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.owner.owner.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
