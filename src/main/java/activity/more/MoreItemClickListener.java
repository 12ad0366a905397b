/*
 * Forwards clicks on menu entries to MoreFragment.navigateTo with the list position; header rows,
 * whose viewType is 1, are ignored.
 */
package activity.more;

import android.view.View;
import android.widget.AdapterView;

class MoreItemClickListener implements AdapterView.OnItemClickListener {

	final MoreFragment fragment;

	MoreItemClickListener(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (fragment.adapter.getItem(position).viewType == 0) {
			fragment.navigateTo(position);
		}
	}

}
