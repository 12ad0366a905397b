/*
 * Opens the app's market page through AppActions with the fragment's current activity when the
 * review button is clicked.
 */
package activity.feedback;

import android.view.View;

import lib.util.AppActions;

class ReviewClickListener implements View.OnClickListener {
	final SupportFragment fragment;

	ReviewClickListener(SupportFragment supportFragment) {
		fragment = supportFragment;
	}

	@Override
	public void onClick(View v) {
		AppActions.openMarketPage(fragment.getActivity());
	}
}
