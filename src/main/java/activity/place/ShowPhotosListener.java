/*
 * Click handler that passes a row's array of image strings to NewMainActivity's image grid. The
 * fragment's activity must be a NewMainActivity, or the cast throws.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

class ShowPhotosListener implements View.OnClickListener {

	final SubNewsFeedListFragment.FeedAdapter adapter;
	private final String[] items;

	ShowPhotosListener(SubNewsFeedListFragment.FeedAdapter adapter, String[] items) {
		super();
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		((NewMainActivity) adapter.fragment.getActivity()).showImageGrid(items);
	}
}
