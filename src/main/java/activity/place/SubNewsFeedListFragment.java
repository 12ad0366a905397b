/*
 * Shows the child entries of one FeedItem as a fixed list. onCreateView sets up the XListView and
 * attaches FeedAdapter, which reads the item's sub-list on each call. getView binds each entry
 * through NewsFeedListFragment.RowViews and attaches the row's click listeners.
 */
package activity.place;

import activity.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taiwanyo.places.android.newversion.R;

import lib.api.model.FeedItem;

import ui.custom.XListView;

/**
 * Lists the entries grouped under one news feed row (FeedItem.getSubList()). Nothing is loaded:
 * the rows come with the item.
 */
@SuppressLint("ValidFragment")
public class SubNewsFeedListFragment extends BaseFragment {
	private final FeedItem item;

	public SubNewsFeedListFragment(FeedItem item) {
		this.item = item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = getString(R.string.str_actionbar_title_news);
		View rootView = inflater.inflate(R.layout.new_fragment_newsfeedlist, container, false);
		// No load happens, so the spinner is hidden at once.
		rootView.findViewById(R.id.progressbar_circular).setVisibility(View.GONE);
		XListView listView = (XListView) rootView.findViewById(R.id.newsfeedList);
		// Pull-to-refresh and load-more stay off since there is nothing to fetch.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(new FeedAdapter(this));
		return rootView;
	}

	/**
	 * Inner, not static: it reads the outer fragment's item, and the listeners receive this
	 * adapter.
	 */
	class FeedAdapter extends BaseAdapter {
		final SubNewsFeedListFragment fragment;

		FeedAdapter(SubNewsFeedListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return item.getSubList().size();
		}

		@Override
		public Object getItem(int position) {
			return item.getSubList().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the entry's own id, not its position.
			return item.getSubList().get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedItem entry = item.getSubList().get(position);
			// convertView is not reused, so each call inflates a new row.
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.newsfeedlist_item, parent, false);
			NewsFeedListFragment.RowViews views = new NewsFeedListFragment.RowViews(row, entry, getActivity());
			views.ownerPhoto.setOnClickListener(new OwnerClickListener3(this, entry));
			views.title.setOnClickListener(new OwnerClickListener3(this, entry));
			views.readMore.setOnClickListener(new ExpandTextListener(this, views.content, views.text, views.readMore));
			views.photo.setOnClickListener(new ShowPhotosListener(this, views.photoUrls));
			// Entries without a place get no handler on the place title.
			if (entry.getPlace() != null)
				views.placeTitle.setOnClickListener(new PlaceDetailClickListener2(this, entry));
			return row;
		}
	}
}
