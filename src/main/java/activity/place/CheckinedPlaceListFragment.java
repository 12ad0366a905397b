/*
 * Lists check-ins in one of two orders: by check-in time from the static timeCheckins list, or by
 * distance from the static distancePlaces list, chosen by sortBy. onCreateView builds the views
 * and attaches the two tab listeners and PlaceListScrollListener. onActivityCreated then registers
 * this fragment as the XListView listener and calls changeSortOrder(false, sortBy) for the first
 * load, so it relies on listView already existing. changeSortOrder either resets paging and starts
 * ListLoadThread or, when appending in the same order, starts LoadMoreThread2, and refreshList
 * binds a PlaceAdapter that reads whichever list matches sortBy. A feedback dialog returns through
 * onActivityResult, which starts RemovePlaceThread with the dialog's request code.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.dialog.FeedbackDialogFragment;
import activity.settings.SettingsActivity;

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

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The host activity must be a NewMainActivity: onCreateView, onResume and openPlaceDetail cast
 * getActivity() to it.
 */
@SuppressLint("ValidFragment")
public class CheckinedPlaceListFragment extends BaseFragment implements
		XListView.XListViewListener {
	String userId;
	/**
	 * Set by the two-argument constructor, then replaced in onCreateView by the host activity's
	 * current user id.
	 */
	String sessionKey;
	private LayoutInflater inflater;
	SharedPreferences prefs;

	/**
	 * Static, so both lists are shared by every instance of this fragment and outlive it; the
	 * adapter reads only the one that matches sortBy and locks on that list object while reading
	 * it.
	 */
	static List<Checkin> timeCheckins = null;
	static List<Place> distancePlaces = null;

	private static HashMap<String, Bitmap> imageCache = new HashMap<>();

	// View
	private YoCircularLoadingProgressBar progressBar;
	ImageView noContentImage;
	TextView noContentText;
	private XListView listView;
	private PlaceAdapter adapter;
	/**
	 * First visible row, saved in onPause and restored in onResume; changeSortOrder resets it to 0
	 * whenever it reloads from the start.
	 */
	public int listPosition = 0;
	private SettingsActivity.ViewStyle sortFormat = null;
	/**
	 * Row count at the last scroll-triggered load. PlaceListScrollListener asks for a new page
	 * only when the current count differs from this, so one list size requests at most one page;
	 * changeSortOrder sets it back to 0 on a full reload.
	 */
	int loadedCount = 0;

	// get placelist flag
	private boolean loadingMore = false;

	// itemInfo
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	String placeFilter = "";
	private String sortKind = "popular";
	/**
	 * Starts true and is set true again by resetAndLoad; on every resume after the first, a true
	 * value makes onResume remove this fragment and pop the back stack.
	 */
	boolean reloadOnResume = true;
	boolean paused = false;
	/**
	 * Lets onResume skip its work on the first resume, which follows onCreateView and
	 * onActivityCreated.
	 */
	private boolean firstResume = true;
	/**
	 * True only when the no-argument constructor was used.
	 */
	private final boolean isNewInstance;

	TextView timeTab;
	TextView distanceTab;
	/**
	 * Either "Time" or "Distance": the adapter reads timeCheckins for the first and distancePlaces
	 * for the second, and shows no rows for any other value.
	 */
	String sortBy = "Time";
	/**
	 * Which tab is highlighted. Each tab click listener acts only when this differs from its own
	 * tab, so clicking the tab already selected just stops the list indicators.
	 */
	boolean timeSort = true;

	/**
	 * With this form sessionKey stays null until onCreateView fills it.
	 */
	public CheckinedPlaceListFragment() {
		super();
		title = "Checkin";
		sortKind = null;
		isNewInstance = true;
	}

	/**
	 * The title passed here is overwritten in onCreateView with the check-ins title resource.
	 */
	public CheckinedPlaceListFragment(String title, String sessionKey) {
		super();
		this.sessionKey = sessionKey;
		this.title = title;
		sortKind = null;
		isNewInstance = false;
	}

	// Haversine distance between two coordinates, in meters
	@SuppressLint("UseValueOf")
	public static float distanceMeters(float lat1, float lng1, float lat2,
			float lng2) {
		// The radius is in miles, so the angle c times the radius gives miles, and the
		// meterConversion of 1609 meters per mile below turns that into meters.
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Example: from (0, 0) to (0, 1), dLng is about 0.017453 rad, a about 0.0000762 and c
		// about 0.017453, so 3958.75 × 0.017453 ≈ 69.09 miles, times 1609 ≈ 111,170 meters.
		double meterConversion = 1609;
		double dist = (float) (earthRadius * c * meterConversion);
		return (float) dist;
	}

	/**
	 * firstLoad only picks which network-error key is shown; with a network, a ListLoadThread is
	 * started for this fragment either way. With no activity attached the fragment pops the back
	 * stack instead.
	 */
	private void loadCheckins(boolean firstLoad) {
		paused = false;
		if (getActivity() == null) {
			closeFragment();
		} else {
			if (AppActions.isNetworkAvailable(getActivity())) {
				new ListLoadThread(this).start();
			} else if (firstLoad) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	/**
	 * reloadOnResume is set true and then passed as firstLoad, so an offline reset always shows
	 * the first-load message, never the reload one.
	 */
	private void resetAndLoad() {
		reloadOnResume = true;
		loadCheckins(reloadOnResume);
	}

	/**
	 * Starts LoadMoreThread2 for the next page, or shows the load-more network error when offline;
	 * paused is cleared in either case.
	 */
	private void loadMoreCheckins() {
		paused = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadMoreThread2(this).start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * The detail fragment receives the flag "getPlaceDetailFromInternet" set to "Y" and the Place
	 * as a serializable argument, and the host activity displays it.
	 */
	public void openPlaceDetail(final Context context, Place item) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", item);
		fragment.setArguments(args);
		((NewMainActivity) getActivity()).showPlaceDetail(fragment);
	}

	/**
	 * Uses request code 0; onActivityResult still starts RemovePlaceThread with code 0 if this
	 * dialog returns RESULT_OK.
	 */
	public void showReturnedMessage(ArrayList<HashMap<String, String>> messages) {
		showReturnedMessage(messages, 0);
	}

	public void showReturnedMessage(ArrayList<HashMap<String, String>> messages, int requestCode) {
		DialogFragment newFragment = FeedbackDialogFragment
				.newInstance(messages);
		// Because this fragment is the target, the dialog's result arrives in onActivityResult
		// with this request code: a check-in id, or 0 for a plain message.
		newFragment.setTargetFragment(this, requestCode);
		newFragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}

	public void changeSortOrder(boolean append, String getSortByString) {
		// reload the list when the sort order changes, otherwise load the next page
		if (getActivity() != null) {
			// The condition reduces to: the order differs, or append is false. With sortBy "Time",
			// (true, "Time") loads the next page through onLoadMore, while (false, "Time") and
			// (true, "Distance") both switch to the given order, reset loadedCount and
			// listPosition to 0 and reload from the start. Nothing happens while no activity is
			// attached.
			if (!sortBy.equals(getSortByString)
					|| (sortBy.equals(getSortByString) && !append)) {
				sortBy = getSortByString;
				loadedCount = 0;
				listPosition = 0;
				resetAndLoad();
			} else {
				if (append) {
					onLoadMore();
				}
			}
		}
	}

	/**
	 * Binds rows only once the current order's list exists; while it is null nothing is bound.
	 * With createNewAdapter false the existing adapter is just notified, so that form needs an
	 * adapter set by an earlier call.
	 */
	public void refreshList(boolean createNewAdapter, boolean useCache) {
		// Shows the list again after setListVisible(false) in onCreateView or in a tab runnable.
		setListVisible(true);
		if (getActivity() != null) {
			getActivity().runOnUiThread(new RefreshRunnable2(this));
			imageCache.clear();
			if (sortBy.equals("Time")) {
				if (timeCheckins != null) {
					if (!createNewAdapter) {
						adapter.notifyDataSetChanged();
					} else {
						// A new adapter is set and the views invalidated so rows drawn for the
						// previous order are rebuilt.
						adapter = new CheckinedPlaceListFragment.PlaceAdapter(getActivity());
						listView.setAdapter(adapter);
						listView.invalidateViews();
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (sortBy.equals("Distance")) {
					if (distancePlaces != null) {
						if (!createNewAdapter) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new CheckinedPlaceListFragment.PlaceAdapter(getActivity());
							listView.setAdapter(adapter);
							listView.invalidateViews();
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just this
	 * fragment.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		resetAndLoad();
	}

	@Override
	public void onLoadMore() {
		loadMoreCheckins();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators of the XListView.
	 */
	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The stored view-style code falls back to the LIST style's code when the preference has
		// never been saved.
		int placelistFormatCode = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getInt(
						getResources().getString(
								R.string.pref_key_placelist_format),
						SettingsActivity.ViewStyle.LIST.getCode());
		sortFormat = SettingsActivity.ViewStyle.get(placelistFormatCode);

		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			// Passing append false always resets, so this is a full first load.
			changeSortOrder(false, sortBy);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}

		// userId holds the saved category, so a numeric one is set again and the filter is kept.
		// Any failure, including a null userId, clears it instead.
		userId = PoiFilterPrefs.getCategory(getActivity());
		try {
			Integer.parseInt(userId);
			PoiFilterPrefs.setCategory(getActivity(), userId);
		} catch (Exception e) {
			PoiFilterPrefs.clearCategory(getActivity());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Any RESULT_OK from the dialog, including one shown with request code 0, starts
		// RemovePlaceThread with that request code; other results, or no network, do nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (AppActions.isNetworkAvailable(getActivity())) {
				new RemovePlaceThread(this, requestCode).start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// sessionKey and title are overwritten on each call, so values given to the two-argument
		// constructor do not survive it.
		sessionKey = ((NewMainActivity) getActivity()).getCurrentUserId();
		this.inflater = inflater;
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		View view = inflater.inflate(R.layout.new_fragment_mycheckinedplacelist, container, false);
		progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
		title = getResources().getString(R.string.str_actionbar_title_mycheckins);
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		listView = (XListView) view.findViewById(R.id.placelist);

		listView.setPullLoadEnable(true);
		// The list starts hidden; refreshList makes it visible once rows are bound.
		setListVisible(false);
		// Scrolling near the end calls changeSortOrder with append true to fetch the next page.
		listView.setOnScrollListener(new PlaceListScrollListener(this));

		timeTab = (TextView) view.findViewById(R.id.showInTime);
		distanceTab = (TextView) view.findViewById(R.id.showInDistance);
		// Styles the tabs from timeSort, so a view rebuilt on this instance keeps the chosen tab
		// highlighted.
		if (timeSort) {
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

		DistanceTabClickListener distanceTabClick = new DistanceTabClickListener(this);
		distanceTab.setOnClickListener(distanceTabClick);

		TimeTabClickListener timeTabClick = new TimeTabClickListener(this);
		timeTab.setOnClickListener(timeTabClick);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		// Saves the first visible row so onResume can scroll back to it.
		listPosition = listView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(true);
		paused = false;
		// Puts the row saved in onPause at the top of the list with a 0-pixel offset.
		listView.setSelectionFromTop(listPosition, 0);
		if (getActivity() == null) {
			getActivity().runOnUiThread(new ProgressHideRunnable(this));
			closeFragment();
		} else {
			// The first resume only records that it happened. Later resumes hide progress, stop
			// the list indicators and, if reloadOnResume is set, remove this fragment and pop the
			// whole stack.
			if (!firstResume) {
				getActivity().runOnUiThread(new ResumeProgressHideRunnable(this));

				stopListLoading();
				if (reloadOnResume) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			firstResume = false;
		}
	}

	/**
	 * Adapter over the static list that matches sortBy: rows are Checkin objects in time order and
	 * Place objects in distance order, and every read locks the list it reads.
	 */
	class PlaceAdapter extends BaseAdapter {
		Context context;
		final CheckinedPlaceListFragment fragment = CheckinedPlaceListFragment.this;

		public PlaceAdapter(Context placeListFragment) {
			context = placeListFragment;
		}

		/**
		 * Scales the bitmap to the image view, crops it to the view, then rounds its corners by
		 * newRadius; getView passes radius 7 for the no-photo fallback.
		 */
		public Bitmap processBitmap(ImageView imageView, Bitmap bitmap,
				int newRadius) {
			Bitmap resizedImage = BitmapUtil.scaleToView(bitmap, imageView);
			Bitmap cropedImage = BitmapUtil.cropToView(resizedImage, imageView);
			Bitmap roundCornerImage = BitmapUtil.roundCorners(cropedImage, newRadius);
			return roundCornerImage;
		}

		/**
		 * Returns 0 for any sortBy other than "Time" or "Distance", and in distance order while
		 * distancePlaces is still null.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (sortBy.equals("Time")) {
				synchronized (timeCheckins) {
					count = timeCheckins.size();
				}
			} else {
				if (sortBy.equals("Distance")) {
					if (distancePlaces != null) {
						synchronized (distancePlaces) {
							count = distancePlaces.size();
						}
					}
				}
			}
			return count;
		}

		/**
		 * Returns a Checkin in time order and a Place in distance order, or null for any other
		 * sortBy.
		 */
		@Override
		public Object getItem(int position) {
			Object item = null;
			if (sortBy.equals("Time")) {
				synchronized (timeCheckins) {
					item = timeCheckins.get(position);
				}
			} else {
				if (sortBy.equals("Distance")) {
					synchronized (distancePlaces) {
						item = distancePlaces.get(position);
					}
				}
			}
			return item;
		}

		/**
		 * The id of the Checkin or Place at that position, or 0 for any other sortBy.
		 */
		@Override
		public long getItemId(int position) {
			long id = 0;
			if (sortBy.equals("Time")) {
				synchronized (timeCheckins) {
					id = timeCheckins.get(position).getId();
				}
			} else {
				if (sortBy.equals("Distance")) {
					synchronized (distancePlaces) {
						id = distancePlaces.get(position).getId();
					}
				}
			}
			return id;

		}

		@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A new row view keeps its child views in a ViewHolder stored as its tag; a recycled
			// view reuses that holder, so each field set below must be set again for every row.
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.mycheckinedplacelist_item, null, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.mycheckinedplace_placeTitle);
				holder.subtitle = (TextView) view.findViewById(R.id.mycheckinedplace_placeSubTitle);
				holder.distanceText = (TextView) view.findViewById(R.id.mycheckinedplace_distance);
				holder.reviewTime = (TextView) view.findViewById(R.id.mycheckinedplace_reviewTime);
				holder.checkinCount = (TextView) view.findViewById(R.id.mycheckinedplace_uniqueCheckins);
				holder.photo = (ImageView) view.findViewById(R.id.mycheckinedplace_imgPlacePhoto);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.mycheckinedplace_placeRating);
				holder.body = (RelativeLayout) view.findViewById(R.id.mycheckinedplace_body);
				holder.timeLayout = (LinearLayout) view.findViewById(R.id.timeLinearLayout);
				holder.footer = (RelativeLayout) view.findViewById(R.id.footer);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while filling the row is printed and the row is returned as far as it
			// was filled.
			try {
				if (sortBy.equals("Time")) {
					synchronized (timeCheckins) {
						if (position >= timeCheckins.size()) {
							// the list shrank under the adapter: close this screen
							if (getActivity() != null
									&& CheckinedPlaceListFragment.this.isResumed()) {
								// The pop targets the back-stack entry named
								// "MyCheckinedPlaceListFragment" and everything above it.
								getFragmentManager().beginTransaction().remove(CheckinedPlaceListFragment.this).commit();
								getFragmentManager().popBackStack(
										"MyCheckinedPlaceListFragment",
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						} else {
							Checkin checkin = timeCheckins.get(position);
							Place item = checkin.getPlace();
							Photo icon = item.getIcon();
							Date getCheckinTime = checkin.getTime();

							// The date format is only used for check-ins more than 24 hours old
							// but under a year.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
							Calendar calender = Calendar.getInstance();
							long nowTime = calender.getTimeInMillis();
							calender.setTime(getCheckinTime);
							long lastTime = calender.getTimeInMillis();

							// diff is milliseconds from the check-in to now; diffHours counts
							// whole hours, diffYears counts 8760-hour (365-day) years, and
							// diffMinutes is the minute part within the hour, shown only when
							// diffHours is 0.
							long diff = nowTime - lastTime;

							long diffMinutes = (diff / (60 * 1000)) % 60;
							long diffHours = diff / (60 * 60 * 1000);
							long diffYears = diffHours / 8760;
							holder.timeLayout.setVisibility(View.VISIBLE);
							// Example: 90 minutes ago gives diffHours 1 and shows 1 with the
							// hours-ago text; 25 hours ago shows the date as yyyy/MM/dd; exactly
							// 24 hours still shows 24 hours; 400 days (9600 hours) shows 1 with
							// the years-ago text.
							if (diffYears >= 1) {
								holder.reviewTime
										.setText(diffYears
												+ " "
												+ getResources()
														.getString(
																R.string.str_newsfeed_year_ago));
							} else if (diffHours > 24) {
								holder.reviewTime.setText(sdf
										.format(getCheckinTime)
										.toString());
							} else if (diffHours >= 1) {
								holder.reviewTime
										.setText(diffHours
												+ " "
												+ getResources()
														.getString(
																R.string.str_newsfeed_hour_ago));
							} else {
								holder.reviewTime
										.setText(diffMinutes
												+ " "
												+ getResources()
														.getString(
																R.string.str_newsfeed_min_ago));
							}

							// The body's click listener gets the Place and its long-click listener
							// the Checkin; the whole row gets a separate click listener further
							// down.
							holder.body.setClickable(true);
							holder.body.setOnClickListener(new PlaceItemClickListener2(this,item));
							holder.body.setOnLongClickListener(new CheckinRemoveLongClickListener(this, checkin));
			
							// Shows the place's review count in parentheses, so 12 becomes "(12)".
							Integer checkinCountInt = item.getDetails().getStats().getReviews();
							holder.checkinCount.setText("(" + checkinCountInt + ")");
							String imgUrl = "";
							// Image source order: the icon's URL; if the icon has no URL, the
							// bundled no-photo image, scaled, cropped and rounded here; with no
							// icon, the first detail image's URL; otherwise the no-photo image
							// through Picasso, which shows the loading placeholder until its image
							// is ready.
							if (icon != null) {
								imgUrl = icon.getUrl();
								if (imgUrl != null) {
									RoundedTransformation transformation = new RoundedTransformation(
											7, 0);
									com.squareup.picasso.Picasso
											.with(context)
											.load(imgUrl)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(transformation).fit()
											.into(holder.photo);
								} else {
									Bitmap photo = BitmapFactory.decodeResource(getResources(),
													R.drawable.img_placelistitem_nophoto);
									photo = processBitmap(holder.photo, photo,
											7);
									holder.photo.setImageBitmap(photo);
								}
							} else {
								if(item.getDetails()!=null){
									List<Photo> photoArray = item.getDetails().getImages();
									// An empty image list or a first image without a URL uses
									// the no-photo drawable.
									if (photoArray != null && !photoArray.isEmpty() && photoArray.get(0)!=null && photoArray.get(0).getUrl() != null) {
										imgUrl = photoArray.get(0).getUrl();
										if (imgUrl != null) {
											RoundedTransformation transformation = new RoundedTransformation(
													7, 0);
											com.squareup.picasso.Picasso
													.with(context)
													.load(imgUrl)
													.placeholder(R.drawable.img_loading_small_f001)
													.transform(transformation).fit()
													.into(holder.photo);
										}
									} else {
										RoundedTransformation transformation = new RoundedTransformation(
												7, 0);
										com.squareup.picasso.Picasso
												.with(context)
												.load(R.drawable.img_placelistitem_nophoto)
												.placeholder(R.drawable.img_loading_small_f001)
												.transform(transformation).fit()
												.into(holder.photo);

									}
								}
							}
							String placeTitle = item.getTitle();
							// A missing title or subtitle is shown as an empty string, which also
							// replaces text left from a recycled row.
							if (placeTitle == null) {
								placeTitle = "";
							}
							holder.title.setText(placeTitle);
							String placeSubTitle = item.getSubtitle();
							if (placeSubTitle == null) {
								placeSubTitle = "";
							}
							holder.subtitle.setText(placeSubTitle);
							Double rating = item.getAverageRating();
							if (rating != null) {
								holder.ratingBar.setRating(rating.floatValue());
							}
							// Time order never shows a distance, so the distance text is hidden.
							holder.distanceText.setVisibility(View.GONE);
							view.setOnClickListener(new BlankClickListener(this));
						}
					}
				} else {
					if (sortBy.equals("Distance")) {
						synchronized (distancePlaces) {
							// Distance rows hide the time line and, unlike time rows, get no
							// long-click listener.
							Place item = distancePlaces.get(position);
							Photo icon = item.getIcon();
							holder.timeLayout.setVisibility(View.GONE);
							holder.body.setClickable(true);
							holder.body.setOnClickListener(new PlaceItemSelectListener(this,item));
							Integer checkinCountInt = item.getDetails().getStats().getReviews();
							holder.checkinCount.setText("(" + checkinCountInt + ")");
							String imgUrl = "";
							if (icon != null) {
								imgUrl = icon.getUrl();
								if (imgUrl != null) {
									RoundedTransformation transformation = new RoundedTransformation(
											7, 0);
									com.squareup.picasso.Picasso
											.with(context)
											.load(imgUrl)
											.placeholder(R.drawable.img_loading_small_f001)
											.transform(transformation).fit()
											.into(holder.photo);
								} else {
									
									Bitmap photo = BitmapFactory.decodeResource(getResources(),
											R.drawable.img_placelistitem_nophoto);
									photo = processBitmap(holder.photo, photo, 7);
									holder.photo.setImageBitmap(photo);
								}
							} else {
								if(item.getDetails() != null){
									List<Photo> photoArray = item.getDetails().getImages();
									if (photoArray != null && !photoArray.isEmpty() && photoArray.get(0)!=null) {
										imgUrl = photoArray.get(0).getUrl();
										if (imgUrl != null) {
											RoundedTransformation transformation = new RoundedTransformation(
													7, 0);
											com.squareup.picasso.Picasso
													.with(context)
													.load(imgUrl)
													.placeholder(R.drawable.img_loading_small_f001)
													.transform(transformation).fit()
													.into(holder.photo);
										}
									} else {
										RoundedTransformation transformation = new RoundedTransformation(
												7, 0);
										com.squareup.picasso.Picasso
												.with(context)
												.load(R.drawable.img_placelistitem_nophoto)
												.placeholder(R.drawable.img_loading_small_f001)
												.transform(transformation).fit()
												.into(holder.photo);

									}
								}
							}
							String placeTitle = item.getTitle();
							if (placeTitle == null) {
								placeTitle = "";
							}
							holder.title.setText(placeTitle);
							String placeSubTitle = item.getSubtitle();
							if (placeSubTitle == null) {
								placeSubTitle = "";
							}
							holder.subtitle.setText(placeSubTitle);
							Double rating = item.getAverageRating();
							if (rating != null) {
								holder.ratingBar.setRating(rating.floatValue());
							}
							Location currentLocation;
							// Any failure here, for example when getCurrentLocation returns null,
							// is swallowed and the distance text is not set for this row.
							try {
								currentLocation = LocationHelper
										.getCurrentLocation();
								double temp_lat = currentLocation.getLatitude();
								double temp_lng = currentLocation.getLongitude();
								double distance_lat = item.getLatitude();
								double distance_lng = item.getLongitude();
								// Both coordinate pairs are narrowed to float for the distance
								// call.
								Double distanceMeters = (double) distanceMeters((float) temp_lat,
										(float) temp_lng,
										(float) distance_lat,
										(float) distance_lng);
								if (distanceMeters != null) {
									String unitStr = "";
									// Under 1 km the meters are rounded up, so 532.4 shows 533
									// with the meter text. Beyond that the kilometer value
									// (distance / 1000) goes to the under-10 km, under-100 km or
									// 100 km-or-more string: 3,500 m passes 3.5 to the first, and
									// the 111,170 m example passes about 111.17 to the last.
									if (distanceMeters < 1000) {
										int meters = (int) Math
												.ceil(distanceMeters);
										unitStr = String
												.format(getResources()
														.getString(
																R.string.str_place_distance_meter_unit),
														meters);
									} else if (distanceMeters < 1000 * 10) {
										double kms = distanceMeters.doubleValue() / 1000;
										unitStr = String
												.format(getResources()
														.getString(
																R.string.str_place_distance_less_than_10km),
														kms);
									} else if (distanceMeters < 1000 * 100) {
										double kms = distanceMeters.doubleValue() / 1000;
										unitStr = String
												.format(getResources()
														.getString(
																R.string.str_place_distance_less_than_100km),
														kms);
									} else {
										double kms = distanceMeters.doubleValue() / 1000;
										unitStr = String
												.format(getResources()
														.getString(
																R.string.str_place_distance_100km_more),
														kms);
									}
									holder.distanceText.setVisibility(View.VISIBLE);
									holder.distanceText.setText(unitStr);
								}
							} catch (Exception e) {
							}
							view.setOnClickListener(new BlankItemClickListener(this));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Child views of one row, looked up once in getView and kept as that row's tag.
		 */
		class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView distanceText;
			TextView reviewTime;
			TextView checkinCount;
			ImageView photo;
			RatingBar ratingBar;
			RelativeLayout body;
			LinearLayout timeLayout;
			RelativeLayout footer;
		}
	}
}
