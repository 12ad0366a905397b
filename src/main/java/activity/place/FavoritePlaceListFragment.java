/*
 * Shows the user's bookmarked places in a pull-to-refresh list ordered by time or by distance.
 * LoadPlacesThread2 fetches a page in the background, puts it in the static places list and posts
 * ShowPlacesRunnable2, which calls refreshList to attach a PlaceAdapter over that list.
 * setSortMode is the hub: the tab runnables, the scroll listener and onActivityCreated call it to
 * reload the first page or to ask for more, and onRefresh and onLoadMore feed the same loaders.
 * places is static, so every instance and the load threads share it and lock on it. onCreateView
 * must run before onActivityCreated, which reads pre and starts the first load.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * The lint check for fragment constructors is silenced because the class has a two-argument
 * constructor, whose keyword feeds time-ordered loads.
 */
@SuppressLint("ValidFragment")
public class FavoritePlaceListFragment extends BaseFragment implements XListView.XListViewListener {

	private XListView listView;
	/**
	 * Search text passed to fetchUserBookmarks in time order; null when the no-argument
	 * constructor is used.
	 */
	String keyword;
	private boolean loading = false;
	private String placeId;
	private LayoutInflater inflater;
	/**
	 * Static, so it outlives any one fragment until onDestroy sets it to null.
	 */
	public static PlaceAdapter currentInstance;
	/**
	 * Shared by all instances and the load threads. It is null until the first successful load;
	 * after that the same synchronized list object is refilled in place, which is why every reader
	 * locks on it.
	 */
	static List<Place> places = null;
	/**
	 * Reused message buffer for the feedback dialog; callers clear it before filling it.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private SettingsActivity.ViewStyle displayFormat = null;
	/**
	 * Stays true until a reload starts or a page is shown; a later resume that still finds it true
	 * removes this fragment.
	 */
	boolean firstLoad = true;
	/**
	 * Checked by the load threads: while it is true, results are stored but not shown.
	 */
	boolean loadingMore = false;
	private YoCircularLoadingProgressBar progressBar;
	/**
	 * Lets onResume skip its restore work the first time it runs.
	 */
	private boolean firstResume = true;

	private String filter = "popular";

	/** 最後捲動的資料總數 */
	int lastScrollTotal = 0;
	/** 捲動位置 */
	public int scrollPosition = 0;
	/** 景點資料的排序模式 */
	String sortMode = "Time";
	TextView timeTab;
	TextView distanceTab;
	/**
	 * Assigned in onCreateView and read in onActivityCreated, so that call order is required.
	 */
	SharedPreferences pre;
	/**
	 * Tracks which tab is highlighted. The tab listeners flip it and ignore taps on the tab
	 * already selected; loading follows sortMode, not this flag.
	 */
	boolean sortByTime = true;
	private final boolean useDefaultTitle;
	ImageView noContentImage;
	TextView noContentText;
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();


	/**
	 * Builds a list limited by keyword; the title set here is replaced in onCreateView.
	 */
	public FavoritePlaceListFragment(String title, String keyword) {
		useDefaultTitle = false;
		this.keyword = keyword;
		this.title = title;
		this.filter = null;
	}

	/**
	 * Leaves keyword null, so time-ordered loads send no search text.
	 */
	public FavoritePlaceListFragment() {
		useDefaultTitle = true;
		this.title = "Checkin";
		this.filter = null;
	}

	/**
	 * Setting the static adapter reference to null stops it from holding this fragment, which the
	 * inner adapter references, after destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		currentInstance = null;
		System.gc();
	}

	/**
	 * Saves the first visible row so onResume can scroll back to it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		scrollPosition = listView.getFirstVisiblePosition();
	}

	/**
	 * Runs after onCreateView, so pre and listView already exist. With a network it starts the
	 * first load: sortMode equals the argument, but showProgress is false, so setSortMode takes
	 * its reload path.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		displayFormat = SettingsActivity.ViewStyle.get(this.pre.getInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()));
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The value from the default preferences under the format key replaces the one read just
		// above; both fall back to the list style.
		this.displayFormat = SettingsActivity.ViewStyle.get(sharedPref.getInt(getResources().getString(R.string.pref_key_placelist_format),
				SettingsActivity.ViewStyle.LIST.getCode()));
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			setSortMode(false, this.sortMode);
		} else
			showNetworkError("FirstLoadData_NetworkUnavailable");
		// placeId holds the saved category; the parse is only a check. A numeric placeId sets the
		// category again, so the filter is kept; null or non-numeric text throws and clears it.
		this.placeId = PoiFilterPrefs.getCategory(getActivity());
		try {
			Integer.parseInt(this.placeId);
			PoiFilterPrefs.setCategory(getActivity(), this.placeId);
		} catch (Exception ex) {
			PoiFilterPrefs.clearCategory(getActivity());
		}
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 3958.75, scaled by 1609. Example:
	 * points one degree of latitude apart give an angle of about 0.017453, times 3958.75 is about
	 * 69.09, times 1609 is about 111,170.
	 */
	public static float distanceMeters(float fLat1, float fLng1, float fLat2, float fLng2) {
		double deltaLatitude = Math.toRadians(fLat2 - fLat1);
		double deltaLongitude = Math.toRadians(fLng2 - fLng1);
		double a = (Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2)) + (Math.cos(Math.toRadians(fLat1)) * Math.cos(Math.toRadians(fLat2)) * Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2));
		double distance = 3958.75 * (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		return (float) (distance * 1609);
	}

	/**
	 * Reads rows straight from the static places list under its lock and keeps no copy, so counts
	 * and items reflect the list at the moment they are requested.
	 */
	class PlaceAdapter extends BaseAdapter {

		Context context;
		final FavoritePlaceListFragment owner = FavoritePlaceListFragment.this;

		public PlaceAdapter(Context context) {
			this.context = context;
		}

		class ViewHolder {
			TextView title;
			TextView subtitle;
			TextView distance;
			TextView categories;
			TextView reviewTime;
			TextView uniqueReviews;
			TextView secondaryCategories;
			ImageView photo;
			RatingBar ratingBar;
			RelativeLayout upperLayout;
		}

		/**
		 * Scales, then crops to the view, then rounds the corners, each step working on the
		 * previous result; in the shown code it is called only for the local no-photo image.
		 */
		public Bitmap transformBitmap(ImageView imgView, Bitmap bitmap, int cornerRadius) {
			Bitmap bm = bitmap;
			bm = BitmapUtil.scaleToView(bitmap, imgView);
			bm = BitmapUtil.cropToView(bm, imgView);
			bm = BitmapUtil.roundCorners(bm, cornerRadius);
			return bm;
		}

		/**
		 * Needs places to be non-null; refreshList attaches an adapter only after the list exists.
		 */
		@Override
		public int getCount() {
			synchronized (places) {
				return places.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (places) {
				return places.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (places) {
				return places.get(position).getId();
			}
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v;
			ViewHolder holder;

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {

				v = inflater.inflate(R.layout.placelist_item, null, false);
				holder = new ViewHolder();

				holder.title = (TextView) v.findViewById(R.id.placeTitle);
				holder.subtitle = (TextView) v.findViewById(R.id.placeSubTitle);
				holder.distance = (TextView) v.findViewById(R.id.distance);
				holder.categories = (TextView) v.findViewById(R.id.textview_placecategories);
				holder.reviewTime = (TextView) v.findViewById(R.id.reviewTime);
				holder.uniqueReviews = (TextView) v.findViewById(R.id.place_uniqueReviews);
				holder.secondaryCategories = (TextView) v.findViewById(R.id.textview_placecategories);
				holder.secondaryCategories.setVisibility(View.GONE);
				holder.photo = (ImageView) v.findViewById(R.id.imgPlacePhoto);
				holder.ratingBar = (RatingBar) v.findViewById(R.id.placeRating);
				holder.upperLayout = (RelativeLayout) v.findViewById(R.id.upper);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}

			try {
				synchronized (places) {
					// The list can shrink after a reload while the ListView still asks for old
					// positions. The named entry is popped as well. This happens only while
					// attached and resumed.
					if (position >= places.size()) {
						if (getActivity() != null && isResumed()) {
							getFragmentManager().beginTransaction().remove(FavoritePlaceListFragment.this).commit();
							getFragmentManager().popBackStack("MyFavoritePlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					} else {

						final Place place = places.get(position);
						Photo photo = place.getIcon();

						int total = place.getDetails().getStats().getReviews();

						holder.uniqueReviews.setText("(" + total + ")");

						// A long press asks to remove the viewer's own bookmark of the place; a place
						// the viewer has not bookmarked has none to remove.
						holder.upperLayout.setOnLongClickListener(place.getBookmark() != null ? new RemoveFavoriteListener(this, place) : null);
						// Rows are recycled, so both click listeners are set again on every bind.
						holder.upperLayout.setOnClickListener(new FavoriteOpenPlaceClickListener(this, place));

						// Photo choice: an icon with a URL loads through Picasso with rounded
						// corners; an icon without a URL shows the local no-photo bitmap; with no
						// icon, the first detail image's URL is used, or the no-photo resource
						// when there are no images.
						if (photo != null) {
							String photoUrl = photo.getUrl();
							if (photoUrl != null) {
								RoundedTransformation roundedTransformation = new RoundedTransformation(7, 0);
								com.squareup.picasso.Picasso.with(context).load(photoUrl).placeholder(R.drawable.img_loading_small_f001).transform(roundedTransformation).fit().into(holder.photo);
							} else {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
								bitmap = transformBitmap(holder.photo, bitmap, 7);
								holder.photo.setImageBitmap(bitmap);
							}
						} else if (place.getDetails() != null) {
							List<Photo> photos = place.getDetails().getImages();
							if (photos != null && !photos.isEmpty() && photos.get(0) != null) {
								String photoUrl = photos.get(0).getUrl();
								if (photoUrl != null) {
									RoundedTransformation roundedTransformation = new RoundedTransformation(7, 0);
									com.squareup.picasso.Picasso.with(context).load(photoUrl).placeholder(R.drawable.img_loading_small_f001).transform(roundedTransformation).fit().into(holder.photo);
								}
							} else {
								RoundedTransformation roundedTransformation = new RoundedTransformation(7, 0);
								com.squareup.picasso.Picasso.with(context).load(R.drawable.img_placelistitem_nophoto).placeholder(R.drawable.img_loading_small_f001).transform(roundedTransformation)
										.fit().into(holder.photo);
							}
						}
						// Null fields become empty text, so a recycled row does not keep the
						// previous place's title.
						String title = place.getTitle();
						holder.title.setText(title == null ? "" : title);
						String subtitle = place.getSubtitle();
						holder.subtitle.setText(subtitle == null ? "" : subtitle);
						Double averageRating = place.getAverageRating();
						if (averageRating != null)
							holder.ratingBar.setRating((float) averageRating.doubleValue());

						// Distance appears only in distance order and is computed on the device
						// from the current location, not taken from the reply. A null location
						// throws here, which ends binding for this row.
						if (sortMode.equals("Distance")) {

							Location currentLocation = LocationHelper.getCurrentLocation();
							float distanceMeters = distanceMeters((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(),
									(float) place.getLatitude(), (float) place.getLongitude());
							Double distanceToShow = (double) distanceMeters;
							if (distanceToShow != null) {
								String distanceText = "";
								// For example, 412.3 m is rounded up to 413 with the meter format;
								// 2500 passes 2.5 to the under-10 km format; 150000 passes 150.0
								// to the 100 km-and-over format.
								if (distanceToShow < 1000)
									distanceText = String.format(getResources().getString(R.string.str_place_distance_meter_unit),
											(int) Math.ceil(distanceToShow));
								else if (distanceToShow < 10000)
									distanceText = String.format(getResources().getString(R.string.str_place_distance_less_than_10km), distanceToShow / 1000);
								else if (distanceToShow < 100000)
									distanceText = String.format(getResources().getString(R.string.str_place_distance_less_than_100km), distanceToShow / 1000);
								else
									distanceText = String.format(getResources().getString(R.string.str_place_distance_100km_more), distanceToShow / 1000);
								holder.distance.setVisibility(View.VISIBLE);
								holder.distance.setText(distanceText);
							}
						} else {
							holder.distance.setVisibility(View.GONE);
						}
						v.setOnClickListener(new EmptyFavoriteClickListener(this));
					}
				}

			} catch (Exception ex) {
			}

			return v;
		}
	}

	/**
	 * animate only chooses which network-error key is shown. When the fragment is detached, the
	 * whole back stack is popped instead of loading.
	 */
	private void loadData(boolean animate) {
		loadingMore = false;
		if (getActivity() == null) {
			closeFragment();
		} else {
			if (AppActions.isNetworkAvailable(getActivity())) {
				LoadPlacesThread2 thread = new LoadPlacesThread2(FavoritePlaceListFragment.this);
				thread.start();
			} else
				showNetworkError(animate ? "FirstLoadData_NetworkUnavailable" : "Reload_NetworkUnavailable");
		}
	}

	/**
	 * Marks the first load as started before calling loadData, so the flag it passes is always
	 * false and an offline reload reports Reload_NetworkUnavailable.
	 */
	private void reloadData() {
		firstLoad = false;
		loadData(firstLoad);
	}

	/**
	 * Clears the dialog items and starts FavoritePlacesLoader for more rows; offline it shows the
	 * load-more error instead.
	 */
	private void loadMore() {
		loadingMore = false;
		items.clear();
		if (AppActions.isNetworkAvailable(getActivity())) {
			FavoritePlacesLoader placesLoader = new FavoritePlacesLoader(FavoritePlaceListFragment.this);
			placesLoader.start();
		} else
			showNetworkError("LoadMore_NetworkUnavailable");
	}

	/**
	 * The place goes in as a serialized argument, with a flag asking the detail screen to fetch
	 * fresh data. The host activity must be a NewMainActivity, or the cast throws.
	 */
	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment fragment = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		fragment.setArguments(args);
		((NewMainActivity) getActivity()).showPlaceDetail(fragment);
	}

	/**
	 * Sets target request code 0; the overload below lets the caller choose the code.
	 */
	public void showMessageDialog(ArrayList<HashMap<String, String>> items) {
		DialogFragment fragment = FeedbackDialogFragment.newInstance(items);
		fragment.setTargetFragment(this, 0);
		fragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	public void showMessageDialog(ArrayList<HashMap<String, String>> items, int requestCode) {
		DialogFragment fragment = FeedbackDialogFragment.newInstance(items);
		fragment.setTargetFragment(this, requestCode);
		fragment.show(getFragmentManager(), "ReturnedMessageDialog");
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the list's layout space. The scroll listener asks for nothing
	 * while the list is not visible.
	 */
	public void setListVisible(boolean visible) {
		if (visible)
			listView.setVisibility(View.VISIBLE);
		else
			listView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same order with showProgress true, as sent by the scroll listener, asks for the next batch
	 * through onLoadMore. Any other call, such as a tab switch or the first load, stores the
	 * order, hides the list, resets both scroll counters and reloads the first page. Detached
	 * calls do nothing.
	 */
	public void setSortMode(boolean showProgress, String sortMode) {
		if (getActivity() == null)
			return;
		if (this.sortMode.equals(sortMode) && showProgress) {
			if (showProgress)
				FavoritePlaceListFragment.this.onLoadMore();
		} else {
			this.sortMode = sortMode;
			setListVisible(false);
			lastScrollTotal = 0;
			scrollPosition = 0;
			reloadData();
		}
	}

	/**
	 * Shows the list even when detached, then hides loading and clears the bitmap cache.
	 * firstDownload true builds a new adapter over places; false only notifies the existing
	 * adapter, so an earlier first-download call must have created it. Nothing is attached while
	 * places is null.
	 */
	public void refreshList(boolean firstDownload, boolean onlyPlacesNotifyChanged) {
		setListVisible(true);

		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new HideLoadingRunnable(this));
		bitmapCache.clear();
		if (places != null) {
			if (!firstDownload) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new PlaceAdapter(getActivity());
				listView.setAdapter(adapter);
				listView.invalidateViews();
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void setProgressVisible(boolean visible) {
		if (visible)
			this.progressBar.setVisibility(View.VISIBLE);
		else
			this.progressBar.setVisibility(View.GONE);
	}

	/**
	 * A null name with the inclusive flag pops every entry on the back stack.
	 */
	public void closeFragment() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	private PlaceAdapter adapter;

	/**
	 * Pull-to-refresh always reloads the first page in the current order.
	 */
	@Override
	public void onRefresh() {
		reloadData();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * Called after each tab tap and on every resume after the first.
	 */
	public void resetListState() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * On an OK result with a network, the request code is passed unchanged to FavoriteRetryThread,
	 * which sends it to fetchBookmark and then reloads the list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			if (AppActions.isNetworkAvailable(getActivity()))
				new FavoriteRetryThread(this, requestCode).start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the title from resources, replacing the constructor's value. The list starts hidden
		// until the first page is shown, and pull-to-load is enabled.
		this.inflater = inflater;
		this.pre = PreferenceManager.getDefaultSharedPreferences(getActivity());

		View view = inflater.inflate(R.layout.new_fragment_myfavoriteplacelist, container, false);
		this.title = getResources().getString(R.string.str_actionbar_title_myfavorites);
		this.progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
		this.listView = (XListView) view.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);

		setListVisible(false);
		listView.setOnScrollListener(new PlaceListScrollListener2(this));

		this.noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		this.noContentText = (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		this.timeTab = (TextView) view.findViewById(R.id.showInTime);
		this.distanceTab = (TextView) view.findViewById(R.id.showInDistance);

		// The initial tab styling follows sortByTime; the tab runnables apply the same resources
		// when the order changes.
		if (sortByTime) {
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

		distanceTab.setOnClickListener(new DistanceTabClickListener2(this));
		timeTab.setOnClickListener(new TimeTabClickListener2(this));
		return view;
	}

	/**
	 * Re-enables sliding touch and restores the row saved in onPause; sort changes reset that row
	 * to 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(true);
		listView.setSelectionFromTop(scrollPosition, 0);
		if (getActivity() == null) {
			getActivity().runOnUiThread(new HideProgressRunnable(this));
			closeFragment();
		} else {
			// On later resumes it hides the spinner and resets the list state. If no load ever
			// started, for example when the first load found no network, the fragment removes
			// itself and pops its named back-stack entry.
			if (!this.firstResume) {
				getActivity().runOnUiThread(new HideProgressOnRestoreRunnable(this));
				resetListState();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("MyFavoritePlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			this.firstResume = false;
		}
	}
}
