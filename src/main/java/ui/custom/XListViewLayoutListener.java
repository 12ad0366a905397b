/*
 * After the first layout, stores the header content height as refreshThreshold, then unregisters
 * so the measurement runs once.
 */
package ui.custom;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView view;

	XListViewLayoutListener(XListView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.refreshThreshold = view.headerContent.getHeight();
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
