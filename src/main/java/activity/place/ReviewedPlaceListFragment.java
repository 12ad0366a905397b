/*
 * Shows the user's reviewed places in a pull-to-refresh list with two tabs: Time lists reviews
 * from placesByTime, and Distance lists places from placesByDistance with a computed distance.
 * Both lists are static and filled by background threads, and the adapter locks each one while it
 * reads it. setSortMode is the entry point: a mode change or a false reload flag hides the list,
 * resets the scroll and paging counters and reloads page one, while a true flag in the same mode
 * loads the next page. refreshList then rebinds or rebuilds the adapter, and a dialog result
 * starts a removal thread with the dialog's request code.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import activity.dialog.FeedbackDialogFragment;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * Suppresses the lint check that the one-argument constructor below would otherwise trigger.
 */
@SuppressLint("ValidFragment")
public class ReviewedPlaceListFragment extends BaseFragment implements XListView.XListViewListener {
	/**
	 * Shared by every instance; refreshList clears it on each refresh.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Static, so the list outlives a fragment instance and is shared with the loader threads; the
	 * adapter reads it under its own lock.
	 */
	static List<Review> placesByTime = null;
	/**
	 * Holds places for Distance mode; while it is null, getCount reports 0 for that mode.
	 */
	static List<Place> placesByDistance = null;
	private LayoutInflater inflater;
	SharedPreferences preferences;
	private ReviewedPlaceAdapter adapter;
	private XListView listView;
	private String placeId;
	/**
	 * Saved from the first visible row in onPause and restored in onResume; a page-one reload
	 * resets it to 0.
	 */
	public int scrollPosition = 0;
	/**
	 * Total item count at which OnScrollLoadMoreListener last asked for more, so each list size
	 * triggers at most one load-more; reset to 0 when page one reloads.
	 */
	int lastLoadedCount = 0;
	/**
	 * Set true by reloadFirstPage; while it stays true, any resume after the first one removes
	 * this fragment and clears the back stack.
	 */
	boolean firstLoad = true;
	boolean isLoading = false;
	/**
	 * Lets onResume skip its still-loading check on the first resume, which comes right after
	 * creation.
	 */
	private boolean firstResume = true;
	private final boolean defaultConstructed;
	ArrayList<HashMap<String, String>> placeRecords = new ArrayList<HashMap<String, String>>();
	// 目前的排序方式: Time 或 Distance
	String sortMode = "Time";
	/**
	 * True while the Time tab is selected. The tab listeners flip it before restyling, and
	 * onCreateView styles the tabs from it, so a recreated view keeps the selection.
	 */
	boolean showingTime = true;
	// 頁籤
	TextView timeTab;
	TextView distanceTab;
	/**
	 * Set only by the one-argument constructor; sortMode still starts as Time.
	 */
	String initialSort;
	ImageView noContentImage;
	TextView noContentText;

	private YoCircularLoadingProgressBar loadingBar; // 旋轉圈圈

	/**
	 * Public no-argument constructor, which the framework uses when it recreates the fragment.
	 */
	public ReviewedPlaceListFragment() {
		this.defaultConstructed = true;
	}

	public ReviewedPlaceListFragment(String sortMode) {
		this.initialSort = sortMode;
		this.defaultConstructed = false;
	}

	// Haversine公式算距離
   public static float haversineDistance(float lat1, float lon1, float lat2,
            float lon2) {
        // Computes great-circle distance with the haversine formula on a 3958.75-mile earth
        // radius, then returns it in meters by multiplying the miles by 1609.
        double R_mile = 3958.75; // 3958.75 miles
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Example: two points 0.01 degrees of latitude apart give c of about 0.0001745 rad, which
        // is 0.691 miles or about 1112 meters after conversion.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d_mile = R_mile * c;

        d_mile = d_mile * 1609;// 公尺
        return (float) d_mile;
	}

	/**
	 * 載入第一頁資料
	 */
	private void loadPlaces(boolean initialLoad) {
		// When online, page one loads on a LoadSortedPlacesThread; a detached fragment closes
		// instead, and offline shows an error keyed by initialLoad. Its only caller,
		// reloadFirstPage, passes true.
		this.isLoading = false;
		if (this.getActivity() == null) {
			closeFragment();
		} else {
			
			if (AppActions.isNetworkAvailable(getActivity())) {
					new LoadSortedPlacesThread(this).start();
			} else {
				if (initialLoad) {
					showNetworkError("FirstLoadData_NetworkUnavailable");
				} else {
					showNetworkError("Reload_NetworkUnavailable");
				}
			}
		}
	}

	/**
	 * 当已经重拉第一页资料时（下拉更新），则需要已经开启第一次的判别
	 */
	private void reloadFirstPage() {
		// firstLoad is raised before the load starts, so a resume during that load is seen as
		// unfinished.
		this.firstLoad = true;
		loadPlaces(firstLoad);
	}

	/**
	 * 載入更多資料
	 */
	private void loadMore() {
		// Reached from the list's pull-up callback and from setSortMode with a true flag in the
		// current mode; the next page loads on a LoadMorePlacesThread.
		this.isLoading = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadMorePlacesThread(this).start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 *
	 * 當使用者點了列表
	 */
	public void openPlaceDetail(Context context, Place place) {

		// The host must be a NewMainActivity, since it is cast to one. The detail fragment
		// receives the place serialized, plus a getPlaceDetailFromInternet flag set to Y.
		PlaceDetailFragment placeDetail = new PlaceDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putString("getPlaceDetailFromInternet", "Y");

		bundle.putSerializable("place", place);

		placeDetail.setArguments(bundle);
		((NewMainActivity) getActivity()).showPlaceDetail(placeDetail);

	}

	/**
	 *
	 * 顯示回傳訊息的Dialog
	 */
	public void showReturnedMessageDialog(ArrayList<HashMap<String, String>> placeRecords) {
		// Plain-message form, which uses request code 0.
		showReturnedMessageDialog(placeRecords, 0);
	}

	public void showReturnedMessageDialog(ArrayList<HashMap<String, String>> placeRecords, int requestCode) {
		DialogFragment newFragment = FeedbackDialogFragment.newInstance(placeRecords);
		// The request code is what onActivityResult receives if the dialog answers through its
		// target fragment: a review id, or 0 for a plain message.
		newFragment.setTargetFragment(ReviewedPlaceListFragment.this, requestCode);
		newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	public void setListVisible(boolean visible) {
		if (visible) {
			this.listView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the list laid out, and OnScrollLoadMoreListener
			// ignores scrolls while the list is not VISIBLE, so no load-more fires during a
			// page-one reload.
			this.listView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 設定列表來源, 並決定重新載入還是翻下頁
	 */
	public void setSortMode(boolean reload, String sortMode) {
		// Does nothing while detached.
		if (getActivity() == null) {

		} else if (!this.sortMode.equals(sortMode) || reload == false) {
			this.sortMode = sortMode;
			setListVisible(false);
			// Clearing both counters lets the scroll listener fire again for the new list and
			// starts that list at its top.
			this.lastLoadedCount = 0;
			this.scrollPosition = 0;
			reloadFirstPage();
		} else if (reload) {
			onLoadMore();
		}
	}

	/**
	 * 負責以目前的排序,重產生列表並刷新
	 */
	public void refreshList(boolean recreateAdapter, boolean initialScroll) {
		// The list is shown before the attached check, so it becomes visible even when the
		// fragment is detached.
		this.setListVisible(true);

		if (getActivity() != null) {
			// Posted rather than run inline, so it runs on the UI thread whichever thread called
			// refreshList.
			this.getActivity().runOnUiThread(new ReleaseLoadingRunnable(this));
			bitmapCache.clear();
			if (this.sortMode.equals("Time")) {
				// While the current mode's list is null, nothing is rebound. With recreateAdapter
				// false, an adapter must already exist, because it is only notified.
				if (placesByTime != null) {
					if (!recreateAdapter) {
						this.adapter.notifyDataSetChanged();
					} else {

						// A fresh adapter on the list view makes every visible row bind again from
						// the static list.
						adapter = new ReviewedPlaceAdapter(this.getActivity());
						listView.setAdapter(adapter);
						listView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
			} else if (this.sortMode.equals("Distance")) {
				if (placesByDistance != null) {
					if (!recreateAdapter) {
						this.adapter.notifyDataSetChanged();
					} else {

						adapter = new ReviewedPlaceAdapter(this.getActivity());
						listView.setAdapter(adapter);
						listView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			// GONE, so the hidden spinner takes no space.
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 關閉fragment
	 */
	public void closeFragment() {
		// A null name with the inclusive flag pops every back-stack entry, not just this fragment.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * 下拉更新動作,重送request以拉第一頁資料 回呼,請以自已的firstLoad判定第一次開啟並進入第一次載入分支
	 */
	@Override
	public void onRefresh() {
		// Pull-down callback from XListView; it restarts page one with firstLoad raised.
		this.reloadFirstPage();
	}

	/**
	 * 上拉更新動作,重送request以拉下一頁資料 回呼
	 */
	@Override
	public void onLoadMore() {
		this.loadMore();
	}

	/**
	 * 停止顯示載入中
	 */
	public void stopListLoading() {
		// Ends both the pull-down and pull-up indicators; the tab listeners call it on every
		// click.
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		this.listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			// setSortMode with false always reloads page one.
			this.setSortMode(false, this.sortMode);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}

		// A placeId that parses as an int is saved as the category filter. Anything else, null
		// included, makes parseInt throw, and the filter is cleared.
		try {
			Integer.parseInt(placeId);
			PoiFilterPrefs.setCategory(getActivity(), placeId);
		} catch (Exception e) {
			PoiFilterPrefs.clearCategory(getActivity());
		}
	}

	/**
	 * 有回傳結果時
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result while online starts RemovePlaceThread2, which gets the request code
		// the dialog was shown with; results that arrive offline are dropped.
		if (resultCode == Activity.RESULT_OK) {
			if (AppActions.isNetworkAvailable(getActivity())) {
				new RemovePlaceThread2(this, requestCode).start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.new_fragment_myreviewedplacelist, container, false);
		View.inflate(getActivity(), R.layout.new_actionbar_general, null);
		loadingBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
		this.title = this.getResources().getString(R.string.str_actionbar_title_myreviews);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		// The empty-state views start hidden.
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		listView = (XListView) view.findViewById(R.id.placelist);
		// Enables the pull-up gesture that ends in onLoadMore.
		listView.setPullLoadEnable(true);
		// The list stays hidden until refreshList shows it once data arrives.
		this.setListVisible(false);
		listView.setOnScrollListener(new OnScrollLoadMoreListener(this));

		// 頁籤
		timeTab = (TextView) view.findViewById(R.id.showInTime);
		distanceTab = (TextView) view.findViewById(R.id.showInDistance);

		// The selected tab gets the solid background and white text, and the other tab gets the
		// white background and dark blue text.
		if (showingTime) {
			timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
			timeTab.setTextColor(getResources().getColor(R.color.text_color_white));
			distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
			distanceTab.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
		} else {
			distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
			timeTab.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
			timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
			distanceTab.setTextColor(getResources().getColor(R.color.text_color_white));
		}

		// Each listener holds this fragment and changes showingTime only when its own tab is not
		// already selected.
		distanceTab.setOnClickListener(new DistanceTabClickListener4(this));
		timeTab.setOnClickListener(new TimeTabClickListener4(this));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This only asks the runtime to collect garbage; no collection is guaranteed.
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved here and restored by setSelectionFromTop when the fragment resumes.
		this.scrollPosition = this.listView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(true);

		this.listView.setSelectionFromTop(this.scrollPosition, 0);
		if (getActivity() == null) {
			closeFragment();
		} else {
			// The first resume is skipped. On any later resume the pull indicators stop, and if
			// page one never finished, the fragment removes itself and clears the back stack.
			if (!firstResume) {
				this.stopListLoading();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(ReviewedPlaceListFragment.this)
							.commit();
					getFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}

			firstResume = false;
		}

	}

	/**
	 * 
	 * 自定的 BaseAdapter
	 * 
	 */
	class ReviewedPlaceAdapter extends BaseAdapter {
		/**
		 * Used for the row inflater and for Picasso.
		 */
		Context context;
		final ReviewedPlaceListFragment fragment = ReviewedPlaceListFragment.this;

		public ReviewedPlaceAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Fits the bitmap to the view's size, crops it to the view, then rounds its corners by
		 * round, each step working on the previous result. It is used for the bundled no-photo
		 * image when an icon has no URL.
		 */
		public Bitmap transformBitmap(ImageView imageView, final Bitmap bitmap, final int round) {
			Bitmap bitMap = bitmap;
			bitMap = BitmapUtil.scaleToView(bitMap, imageView);
			bitMap = BitmapUtil.cropToView(bitMap, imageView);
			bitMap = BitmapUtil.roundCorners(bitMap, round);

			return bitMap;
		}

		@Override
		public int getCount() {
			// Returns 0 when the mode matches neither tab or the Distance list is still null. The
			// size is read under the list's lock because loader threads add to it.
			int count = 0;
			if (sortMode.equals("Time")) {
				synchronized (placesByTime) {
					count = placesByTime.size();
				}
			} else if (sortMode.equals("Distance")) {
				if (placesByDistance != null) {
					synchronized (placesByDistance) {
						count = placesByDistance.size();
					}
				}
			}
			return count;
		}

		@Override
		public Object getItem(int pos) {
			// Time rows yield a Review and Distance rows a Place, so callers must check the mode
			// before casting.
			Object obj = null;
			if (sortMode.equals("Time")) {
				synchronized (placesByTime) {
					obj = placesByTime.get(pos);
				}
			} else if (sortMode.equals("Distance")) {
				synchronized (placesByDistance) {
					obj = placesByDistance.get(pos);
				}
			}
			return obj;
		}

		@Override
		public long getItemId(int pos) {
			long id = 0;
			if (sortMode.equals("Time")) {
				synchronized (placesByTime) {
					// In Time mode this is the review's id, not the place's id.
					id = placesByTime.get(pos).getId();
				}
			} else if (sortMode.equals("Distance")) {
				synchronized (placesByDistance) {
					id = placesByDistance.get(pos).getId();
				}
			}
			return id;
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View rowView = convertView;
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// reuse views
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.myreviewedplacelist_item, null, false);
				// configure view holder
				holder = new ViewHolder();
				holder.title = (TextView) rowView.findViewById(R.id.myreviewedplace_placeTitle);
				holder.subtitle = (TextView) rowView
						.findViewById(R.id.myreviewedplace_placeSubTitle);
				holder.distance = (TextView) rowView.findViewById(R.id.myreviewedplace_distance);
				holder.time = (TextView) rowView.findViewById(R.id.myfavoriteplace_reviewTime);
				holder.reviewCount = (TextView) rowView.findViewById(R.id.place_uniqueReviews);
				holder.photo = (ImageView) rowView.findViewById(R.id.myreviewedplace_imgPlacePhoto);
				holder.ratingBar = (RatingBar) rowView
						.findViewById(R.id.myreviewedplace_placeRating);
				holder.body = (RelativeLayout) rowView.findViewById(R.id.myreviewedplace_body);
				holder.body.setClickable(true);
				holder.timeLayout = (LinearLayout) rowView.findViewById(R.id.timeLinearLayout);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			// Any exception while binding is swallowed, and the row is cleared.
			try {
				if (sortMode.equals("Time")) {
					synchronized (placesByTime) {
						// A position at or past the end means the view is ahead of the data. If
						// the fragment is attached and resumed, it removes itself and clears the
						// back stack, and the row is returned unbound.
						if (position >= placesByTime.size()) {
							if (getActivity() != null && isResumed()) {
								getFragmentManager()
										.beginTransaction()
										.remove(ReviewedPlaceListFragment.this)
										.commit();
								getFragmentManager().popBackStack(null,
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						} else {
							Place place = null;
							Review review = placesByTime.get(position);
							place = review.getPlaceObject();
							Photo icon = place.getIcon();

							// 顯示評論時間
							Date date = review.getPublished();
							SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy/MM/dd");
							Calendar c = Calendar.getInstance();
							long nowSec = c.getTimeInMillis();
							c.setTime(date);
							long thenSec = c.getTimeInMillis();
							// Example: a review 90 minutes old gives diff 5,400,000 ms, diffHour 1
							// and diffMinute 30, so the row shows 1 with the hours-ago text; at 40
							// minutes, diffHour is 0 and the row shows 40 minutes. diffYear
							// divides hours by 8760, a 365-day year.
							long diff = nowSec - thenSec;
							long diffMinute = (diff / 60000) % 60;
							long diffHour = diff / 3600000;
							long diffYear = diffHour / 8760;
							holder.timeLayout.setVisibility(View.VISIBLE);
							// The checks run in order: a year or more shows years, over 24 hours
							// shows the yyyy/MM/dd date, and 1 to 24 hours shows hours, so exactly
							// 24 hours still reads 24. Under an hour shows minutes, which are only
							// the minutes past the whole hour.
							if (diffYear >= 1) {
								holder.time.setText(diffYear
										+ " "
										+ ReviewedPlaceListFragment.this
												.getResources()
												.getString(R.string.str_newsfeed_year_ago));
							} else if (diffHour > 24) {
								holder.time.setText(sdfMonth.format(date));
							} else if (diffHour >= 1) {
								holder.time.setText(diffHour
										+ " "
										+ ReviewedPlaceListFragment.this
												.getResources()
												.getString(R.string.str_newsfeed_hour_ago));
							} else {
								holder.time.setText(diffMinute
										+ " "
										+ ReviewedPlaceListFragment.this
												.getResources()
												.getString(R.string.str_newsfeed_min_ago));
							}

							// Body taps go to FirstPlaceOptionClickListener with the place, and
							// long presses go to ReviewRemoveLongClickListener with the review;
							// only Time rows set a long-press listener.
							holder.body.setOnClickListener(new FirstPlaceOptionClickListener(this,
									place));
							holder.body.setOnLongClickListener(new ReviewRemoveLongClickListener(this, review));
							// The bracketed count comes from the place's details stats; without
							// details, it is left blank.
							if (place.getDetails() != null) {
								int uniqueReviews = place.getDetails().getStats().getReviews();
								holder.reviewCount.setText("(" + uniqueReviews + ")");
							} else {
								holder.reviewCount.setText("");
							}

							// Photos are tried in order. An icon URL loads through Picasso,
							// rounded by 7 and center-cropped, with a loading placeholder; an icon
							// without a URL uses the bundled no-photo image, rounded locally. With
							// no icon, the first details image is used, or the no-photo resource
							// through Picasso when there is none.
							if (icon != null) {
								String photoUrl = icon.getUrl();
							if (photoUrl != null) {
									RoundedTransformation transformation = new RoundedTransformation(7, 0);
									Picasso
									.with(this.context).load(photoUrl)
								.placeholder(R.drawable.img_loading_small_f001)
								.transform(transformation).fit().centerCrop()
								.into(holder.photo);
								} else {
									Bitmap bitMap = transformBitmap(
											holder.photo,
											BitmapFactory.decodeResource(getResources(),
													R.drawable.img_placelistitem_nophoto),
											7);
									holder.photo.setImageBitmap(bitMap);
								}
							} else if (place.getDetails() != null) {
								List<Photo> images = place.getDetails().getImages();
								if (images != null && !images.isEmpty() && images.get(0) != null) {
									String photoUrl = images.get(0).getUrl();
									if (photoUrl != null) {
										RoundedTransformation transformation = new RoundedTransformation(
												7, 0);
										Picasso.with(this.context)
												.load(photoUrl)
												.transform(transformation).centerCrop().fit()

												.into(holder.photo);
									}
								} else {
									RoundedTransformation transformation = new RoundedTransformation(7, 0);
									Picasso
											.with(this.context)
											.load(R.drawable.img_placelistitem_nophoto)
										.transform(transformation)
										.fit()
									.into(holder.photo);
								}

							}

							String title = place.getTitle();
							holder.title.setText(title == null ? "" : title);

							String subtitle = place.getSubtitle();
							holder.subtitle.setText(subtitle == null ? "" : subtitle);
															// A null rating leaves the bar as it was.
															Double stars = place.getAverageRating();
							if (stars != null) {
								holder.ratingBar.setRating(stars.floatValue());
														}

							// Distance is hidden in Time mode.
							holder.distance.setVisibility(View.GONE);

							rowView.setOnClickListener(new EmptyClickListener6(this));
						}
					}
				} else if (sortMode.equals("Distance")) {
					synchronized (placesByDistance) {
						// There is no bounds check here; an out-of-range position throws, and the
						// outer catch clears the row.
						Place place = placesByDistance.get(position);
						Photo icon = place.getIcon();
						// The time row is hidden in Distance mode.
						holder.timeLayout.setVisibility(View.GONE);
						holder.body.setClickable(true);

						holder.body.setOnClickListener(new SecondPlaceOptionClickListener(this,
								place));

						if (place.getDetails() != null) {
							int uniqueReviews = place.getDetails().getStats().getReviews();
							holder.reviewCount.setText("(" + uniqueReviews + ")");
						} else {
							holder.reviewCount.setText("");
						}

						// Photos follow the same order as in Time mode, but photos loaded from a
						// URL are not center-cropped here.
						if (icon != null) {
							String photoUrl = icon.getUrl();

							if (photoUrl != null) {
								RoundedTransformation transformation = new RoundedTransformation(7, 0);
								Picasso
								.with(this.context).load(photoUrl)
								.placeholder(R.drawable.img_loading_small_f001)
								.transform(transformation).fit().into(holder.photo);
							} else {
								Bitmap bitMap = transformBitmap(
										holder.photo,
										BitmapFactory.decodeResource(
												getResources(),
												R.drawable.img_placelistitem_nophoto),
										7);
								holder.photo.setImageBitmap(bitMap);
							}
						} else if (place.getDetails() != null) {
							List<Photo> images = place.getDetails().getImages();
							if (images != null && !images.isEmpty() && images.get(0) != null) {
								String photoUrl = images.get(0).getUrl();
								if (photoUrl != null) {
									RoundedTransformation transformation = new RoundedTransformation(
											7, 0);
									Picasso
									.with(this.context)
									.load(photoUrl)
									.placeholder(R.drawable.img_loading_small_f001).transform(transformation)
									.fit()
									.into(holder.photo);
								}
							} else {
								RoundedTransformation transformation = new RoundedTransformation(7, 0);
								Picasso
								.with(this.context)
								.load(R.drawable.img_placelistitem_nophoto)
								.placeholder(R.drawable.img_loading_small_f001).transform(transformation)
								.fit()
								.into(holder.photo);
							}

						}

						String title = place.getTitle();
						holder.title.setText(title == null ? "" : title);

						String subtitle = place.getSubtitle();
						holder.subtitle.setText(subtitle == null ? "" : subtitle);
						
						Double stars = place.getAverageRating();
						if (stars != null)
							holder.ratingBar.setRating(stars.floatValue());
						try {
							// Without a current location this throws, and the inner catch hides
							// the distance.
							Location location = LocationHelper.getCurrentLocation();
							// Boxing with new Double is what the UseValueOf lint suppression on
							// getView covers.
							Double latitude = new Double(location.getLatitude());
							Double longitude = new Double(location.getLongitude());
							// Both points are cast to float before the haversine call.
							Float fdistance = haversineDistance(latitude.floatValue(),
									longitude.floatValue(), (float) place.getLatitude(),
									(float) place.getLongitude());
							Double distance = fdistance.doubleValue();
							// Formatting depends on size: 850.2 m passes 851, the ceiling, to the
							// meter format; 2,500 m passes 2.5 to the under-10 km format; 25,000 m
							// passes 25.0 to the under-100 km format.
							String strDistance = null;
							if (distance != null) {
								// 小於1000公尺時，單位是公尺,並無條件進位
								if (distance < 1000) {
									strDistance = String
											.format(ReviewedPlaceListFragment.this
													.getResources()
													.getString(
															R.string.str_place_distance_meter_unit),
													(int) Math.ceil(distance));
								}
						      // 大於等於一千(1km)小於一萬(10km)時，單位是公里
							      else if (distance >= 1000 && distance < 10000) {
				     
							    	  strDistance = String.format(
							    			  ReviewedPlaceListFragment.this
														.getResources()
														.getString(
										R.string.str_place_distance_less_than_10km),
										distance / 1000);
						      }
						      // 大於等於一萬(10km)小於十萬(100km)時，單位是公里
							      else if (distance >= 10000 && distance < 100000) {
							    	  strDistance = String.format(
						    			  ReviewedPlaceListFragment.this
													.getResources()
													.getString(
									R.string.str_place_distance_less_than_100km),
									distance / 1000);
						      } else {
						    	  // From 100 km up, the value is still divided by 1000, so 123,456
						    	  // m passes 123.456.
						    	  strDistance = String.format(
						    			  ReviewedPlaceListFragment.this
													.getResources()
													.getString(
									R.string.str_place_distance_100km_more),
									distance / 1000);
						      }
								// Shown only after a string is built; any exception on the way
								// hides it instead.
								holder.distance.setVisibility(View.VISIBLE);
						holder.distance.setText(strDistance);
							}
						} catch (Exception e) {
							holder.distance.setVisibility(View.GONE);
						}

						rowView.setOnClickListener(new EmptyClickListenerB(this));
					}
				}
			} catch (Exception e) {
				// A row that fails to bind is cleared, so a recycled row shows and opens nothing
				// of the place it held before.
				holder.title.setText("");
				holder.subtitle.setText("");
				holder.reviewCount.setText("");
				holder.time.setText("");
				holder.distance.setVisibility(View.GONE);
				holder.ratingBar.setRating(0);
				holder.photo.setImageDrawable(null);
				holder.body.setOnClickListener(null);
				holder.body.setOnLongClickListener(null);
				rowView.setOnClickListener(null);
			}
			return rowView;
		}

		/**
		 * 這個類別是用來 cache 各個item内的物件
		 */
		class ViewHolder {
			TextView title;
			ImageView photo;
			RatingBar ratingBar;
			RelativeLayout body;
			TextView subtitle;
			TextView distance;
			TextView reviewCount;
			TextView time;
			/**
			 * Shown only for Time rows.
			 */
			LinearLayout timeLayout;
		}

	}
}
