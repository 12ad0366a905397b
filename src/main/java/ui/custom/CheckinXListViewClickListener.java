/*
 * Click handler that tells its CheckinXListView to start loading more items whenever the clicked
 * view is tapped.
 */
package ui.custom;

import android.view.View;

class CheckinXListViewClickListener implements View.OnClickListener {

	final CheckinXListView view;


	CheckinXListViewClickListener(CheckinXListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startLoadMore();
	}
}
