/*
 * Click handler that tells its XListView to start loading more items.
 */
package ui.custom;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {

	final XListView view;


	XListViewClickListener(XListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startLoadMore();
	}
}
