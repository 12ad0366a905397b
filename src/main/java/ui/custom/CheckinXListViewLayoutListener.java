/*
 * Waits for the first layout pass, copies the header content height into headerTriggerHeight, then
 * unregisters itself so the measurement is taken once.
 */
package ui.custom;

import android.view.ViewTreeObserver;

class CheckinXListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CheckinXListView view;

	CheckinXListViewLayoutListener(CheckinXListView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.headerTriggerHeight = view.headerContent.getHeight();
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
