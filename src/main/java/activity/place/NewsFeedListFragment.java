package activity.place;

import activity.BaseFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lib.api.model.FeedItem;
import lib.util.bitmap.RoundedTransformation;


import ui.custom.XListView;

/**
 * The news feed (GET stream). PlaceListLoader loads the first page, pull-to-refresh reloads it,
 * and scrolling near the end or the list footer appends the next page through PlaceListRefresher.
 * Consecutive entries of one owner and type share a row; its "more" line opens them all in
 * SubNewsFeedListFragment.
 */
@SuppressLint("ValidFragment")
public class NewsFeedListFragment extends BaseFragment implements XListView.XListViewListener {
	/**
	 * Static, so the loaders fill it and every instance shows the same entries.
	 */
	static List<FeedItem> feedEntries;
	private List<FeedItem> rows = new ArrayList<FeedItem>();
	XListView listView;
	private View progressBar;
	private FeedAdapter adapter;
	boolean stopped = false;
	boolean loaded = false;
	boolean loadingMore = false;
	private boolean loading = false;
	/**
	 * Set once a like or unlike was accepted by the server.
	 */
	boolean likeChanged = false;
	int lastTotalItemCount = 0;
	/**
	 * Load-more filters: categoryMode "category" (stored sort), "popular" or "trending"; null sorts
	 * by distance. customLocation is used instead of the current fix when useCustomLocation is set.
	 */
	String categoryFilter;
	String categoryMode;
	LatLng customLocation;
	boolean useCustomLocation = false;
	/**
	 * The review the user tried to like before logging in; it is liked once the feed is back.
	 */
	private int targetId;

	public NewsFeedListFragment(String title) {
		this.title = title;
	}

	public NewsFeedListFragment(int targetId) {
		this.targetId = targetId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (title == null)
			title = getString(R.string.str_actionbar_title_news);
		View rootView = inflater.inflate(R.layout.new_fragment_newsfeedlist, container, false);
		progressBar = rootView.findViewById(R.id.progressbar_circular);
		listView = (XListView) rootView.findViewById(R.id.newsfeedList);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new NewsFeedScrollListener(this));
		setListVisible(false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		stopped = false;
		if (!loaded)
			reload(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	/**
	 * A failed first load also closes the screen.
	 */
	private void reload(boolean firstLoad) {
		if (loading)
			return;
		setLoading(true);
		lastTotalItemCount = 0;
		new PlaceListLoader(this, firstLoad).start();
	}

	void loadMore() {
		if (loading || loadingMore || !loaded)
			return;
		loadingMore = true;
		new PlaceListRefresher(this).start();
	}

	@Override
	public void onRefresh() {
		reload(false);
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	void setLoading(boolean loading) {
		this.loading = loading;
		if (!loading) {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	void setListVisible(boolean visible) {
		listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Rebuilds the rows from feedEntries; reset gives the list a new adapter.
	 */
	void updateList(boolean reset, ListView list) {
		if (getActivity() == null || feedEntries == null)
			return;
		rows.clear();
		synchronized (feedEntries) {
			FeedItem.groupRuns(feedEntries, rows);
		}
		if (reset || adapter == null) {
			adapter = new FeedAdapter(this);
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (targetId > 0 && reset) {
			adapter.sendLike(true, targetId, null);
			targetId = 0;
		}
	}

	/**
	 * May be called off the UI thread: the dialog is added through the fragment manager.
	 */
	public void showBadgeInfo(String desc, String name) {
		if (getActivity() == null)
			return;
		MessageDialogFragment dialog = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", name);
		args.putString("message", desc);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "BadgeInfoDialog");
	}

	public static class MessageDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
					.setMessage(getArguments().getString("message"))
					.setPositiveButton(R.string.ok, new DismissDialogListener(this)).create();
		}
	}

	/**
	 * The views of one feed row; SubNewsFeedListFragment binds the same row layout.
	 */
	static class RowViews {
		ImageView ownerPhoto;
		TextView title;
		TextView time;
		TextView placeTitle;
		TextView avgPrice;
		TextView content;
		TextView readMore;
		ImageView photo;
		TextView badge;
		TextView subEntries;
		RelativeLayout likeLayout;
		TextView likeCount;
		String text;
		String[] photoUrls;

		/**
		 * Fills the parts every row shows and hides the optional ones; the text is cut to 100
		 * characters when longer.
		 */
		RowViews(View row, FeedItem item, Context context) {
			ownerPhoto = (ImageView) row.findViewById(R.id.newsfeedOwnerPhoto);
			title = (TextView) row.findViewById(R.id.newsfeedTitle);
			time = (TextView) row.findViewById(R.id.newsfeedTime);
			placeTitle = (TextView) row.findViewById(R.id.newsfeedPlaceTitle);
			avgPrice = (TextView) row.findViewById(R.id.newsfeedAvgPrice);
			content = (TextView) row.findViewById(R.id.newsfeedContent);
			readMore = (TextView) row.findViewById(R.id.newsfeedReadMore);
			photo = (ImageView) row.findViewById(R.id.newsfeedPhoto);
			badge = (TextView) row.findViewById(R.id.newsfeedBadge);
			subEntries = (TextView) row.findViewById(R.id.newsfeedSubEntries);
			likeLayout = (RelativeLayout) row.findViewById(R.id.newsfeedLikeLayout);
			likeCount = (TextView) row.findViewById(R.id.newsfeedLikeCount);

			title.setText(item.getTitle());
			time.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(item.getPublished()));
			if (item.getIcon() != null)
				com.squareup.picasso.Picasso.with(context).load(item.getIcon()).placeholder(R.drawable.img_loading_small_f001)
						.transform(new RoundedTransformation(7, 0)).into(ownerPhoto);
			String place = item.getPlacetitle();
			if (place == null && item.getPlace() != null)
				place = item.getPlace().getTitle();
			placeTitle.setText(place);
			placeTitle.setVisibility(place == null ? View.GONE : View.VISIBLE);
			text = item.getCheckinText() != null ? item.getCheckinText() : item.getSummary();
			content.setText(text != null && text.length() > 100 ? text.substring(0, 100) + "..." : text);
			content.setVisibility(text == null ? View.GONE : View.VISIBLE);
			readMore.setVisibility(text != null && text.length() > 100 ? View.VISIBLE : View.GONE);
			photoUrls = item.getAttachmentsUrl().toArray(new String[0]);
			photo.setVisibility(photoUrls.length == 0 ? View.GONE : View.VISIBLE);
			if (photoUrls.length > 0)
				com.squareup.picasso.Picasso.with(context).load(photoUrls[0]).placeholder(R.drawable.img_loading_small_f001).into(photo);
			avgPrice.setVisibility(View.GONE);
			badge.setVisibility(View.GONE);
			subEntries.setVisibility(View.GONE);
			likeLayout.setVisibility(View.GONE);
		}
	}

	class FeedAdapter extends BaseAdapter {
		final NewsFeedListFragment fragment;

		FeedAdapter(NewsFeedListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return rows.get(position).getId();
		}

		/**
		 * Starts the like or unlike of a review; false when the fragment has left its activity.
		 * onFail, when given, runs on the UI thread if the request fails.
		 */
		boolean sendLike(boolean like, int reviewId, Runnable onFail) {
			if (fragment.getActivity() == null)
				return false;
			new LikeRequestThread(this, like, reviewId, onFail).start();
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedItem item = rows.get(position);
			View row = LayoutInflater.from(getActivity()).inflate(R.layout.newsfeedlist_item, parent, false);
			RowViews views = new RowViews(row, item, getActivity());
			views.ownerPhoto.setOnClickListener(new OwnerClickListener(this, item));
			views.title.setOnClickListener(new OwnerClickListener(this, item));
			views.readMore.setOnClickListener(new ExpandTextClickListener(this, views.content, views.text,
					views.readMore));
			views.photo.setOnClickListener(new ShowOptionsClickListener(this, views.photoUrls));
			if (item.getType() == FeedItem.ItemType.AWARDED) {
				views.placeTitle.setVisibility(View.GONE);
				if (item.getBadge() != null) {
					views.badge.setText(item.getBadge().getBadgeName());
					views.badge.setVisibility(View.VISIBLE);
					views.badge.setOnClickListener(new BadgeClickListener(this, item));
				}
			} else if (item.getLink() != null || item.getPlace() != null) {
				views.placeTitle.setOnClickListener(new PlaceLinkClickListener(this, item));
			} else if (item.getReviewedPlaceId() > 0) {
				views.placeTitle.setOnClickListener(new ReviewPlaceDetailClickListener(this, item));
			}
			if (item.getAveragePrice() != null && item.getPlace() != null)
				new PlaceDetailsLoader(this, item, views.avgPrice).start();
			if (item.getNumberOfLikes() != null && item.isCanReviewBeLiked() != null) {
				views.likeCount.setText(String.valueOf(item.getNumberOfLikes()));
				views.likeLayout.setBackgroundResource(item.isCanReviewBeLiked()
						? R.drawable.userprofile_unlike_button : R.drawable.userprofile_like_button);
				views.likeLayout.setOnClickListener(new LikeButtonListener(this, item.getNumberOfLikes(),
						item.isCanReviewBeLiked(), views.likeCount, views.likeLayout, item.getId()));
				views.likeLayout.setVisibility(View.VISIBLE);
			}
			if (item.getHasSub()) {
				views.subEntries.setText(getString(R.string.str_newsfeed_more_entries,
						item.getSubList().size() - 1));
				views.subEntries.setOnClickListener(new SubEntriesClickListener(this, item));
				views.subEntries.setVisibility(View.VISIBLE);
			}
			return row;
		}
	}
}
