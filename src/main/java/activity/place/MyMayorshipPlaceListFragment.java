/*
 * Shows a user's mayorship places in a scrolling list, sorted by time. Background threads fill the
 * shared static places list: FragmentFirstPageLoadThread fetches a fresh page and PlaceListLoader2
 * fetches more. Their results come back on the UI thread through refreshList or a no-data task.
 * The nested adapter binds each row from that list while holding its lock. MoreScrollListener
 * requests more near the bottom of the list. onResume removes the fragment and pops its profile
 * back-stack entry if a later resume finds the first page never loaded.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import lib.util.googlemap.LocationHelper;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The listView calls back into onRefresh and onLoadMore once onActivityCreated registers this
 * fragment as its listener.
 */
@SuppressLint("ValidFragment")
public class MyMayorshipPlaceListFragment extends BaseFragment implements
        XListView.XListViewListener {
	/**
	 * Static, so it is shared by every instance and by the loader threads. It stays null until the
	 * first successful load, and refreshList installs an adapter only when it is non-null, since
	 * the adapter locks on it.
	 */
	static List<Place> places = null;
	private XListView listView;
	private MyMayorshipPlaceListAdapter adapter;
	public int scrollPosition = 0;
	private LayoutInflater inflater;
	/**
	 * Static cache that refreshList clears on every call.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private SettingsActivity.ViewStyle listFormat = null;
	SharedPreferences preferences;
	/**
	 * Total item count at the last scroll-triggered load. changeSort resets it to 0 on a full
	 * reload so the scroll trigger can fire again.
	 */
	int lastLoadedCount = 0;
	/**
	 * Cleared on every full reload and on every load-more.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private String sourceId;
	private boolean isLoading = false;
	private String filter = "";
	private String sortOrder = "popular";
	/**
	 * True until FinishFragmentFirstPageRunnable shows the first page. reloadFromStart also sets
	 * it false, and onResume reads it to decide whether to leave the screen.
	 */
	boolean firstLoad = true;
	/**
	 * Reset to false at the start of each load; while true, FragmentFirstPageLoadThread skips its
	 * success post.
	 */
	boolean loadCancelled = false;
	ImageView noContentImage;
	TextView noContentText;
	/**
	 * Lets onResume tell the first resume, which follows creation, from later returns to this
	 * screen.
	 */
	private boolean firstResume = true;

	/**
	 * Leaves userKey null, so a Time-sorted fetch from this constructor passes no user.
	 */
	public MyMayorshipPlaceListFragment() {
		this.title = "Checkin";
		this.sortOrder = null;
	}

	private YoCircularLoadingProgressBar progressBar;
	private RelativeLayout headLayout;
	private TextView timeTab, distanceTab;
	private boolean showProgress = true;
	public static MyMayorshipPlaceListAdapter instance;

    // Haversine distance: 3958.75 is the earth radius in miles, 1609 converts miles to meters.
    public static float distanceMeters(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double dist = earthRadius * c;

        int meterConversion = 1609;

        return (float) (dist * meterConversion);
    }

    /**
     * Clears the cancel flag first so a new result is not dropped. With no activity, the whole
     * back stack is popped. The reload flag only picks the message key when the network is down.
     */
    private void loadFirstPage(boolean reload) {
		loadCancelled = false;
		if (getActivity() == null) {
			popFragment();
			return;
		}
		if (AppActions.isNetworkAvailable(getActivity())) {
			Thread loader = new FragmentFirstPageLoadThread(
					MyMayorshipPlaceListFragment.this);
			loader.start();
		} else {
			if (reload) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	/**
	 * firstLoad is set false before it is passed on, so loadFirstPage always gets false from here
	 * and reports "Reload_NetworkUnavailable" when offline.
	 */
	private void reloadFromStart() {
		firstLoad = false;
		items.clear();
		setLoadingVisible(true);
		loadFirstPage(firstLoad);
	}

	/**
	 * Unlike loadFirstPage, there is no detached-activity check before the network test.
	 */
	private void loadNextPage() {
		loadCancelled = false;
		items.clear();
		if (AppActions.isNetworkAvailable(getActivity())) {
			Thread loader = new PlaceListLoader2(
					MyMayorshipPlaceListFragment.this);
			loader.start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * The "getPlaceDetailFromInternet" flag and the serialized place travel to PlaceDetailFragment
	 * in its arguments. The host activity must be a NewMainActivity, which shows the detail.
	 */
	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment frg = new PlaceDetailFragment();
		Bundle params = new Bundle();
		params.putString("getPlaceDetailFromInternet", "Y");
		params.putSerializable("place", place);
		frg.setArguments(params);
		((NewMainActivity) getActivity())
				.showPlaceDetail(frg);
	}

	/**
	 * INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
	 */
	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}

	String sortBy = "Time";

	/**
	 * Two cases: the same mode with forLoadMore loads the next page. Anything else sets the mode,
	 * hides the list, zeroes lastLoadedCount and scrollPosition, and reloads from the start. For
	 * example, onActivityCreated calls it with false and the current "Time", which still takes the
	 * full reload path. Nothing happens while detached.
	 */
	public void changeSort(boolean forLoadMore, String mode) {
		if (getActivity() != null) {
			if (sortBy.equals(mode) && forLoadMore) {
				if (forLoadMore)
					onLoadMore();
			} else {
				sortBy = mode;
				setListVisible(false);
				lastLoadedCount = 0;
				scrollPosition = 0;
				reloadFromStart();
			}
		}
	}

	/**
	 * The list is made visible and the spinner hidden even when detached or when places is null. A
	 * forced update builds a new adapter and sets it on the list; otherwise the existing adapter
	 * is notified, which requires an earlier forced call to have created it.
	 */
	public void refreshList(boolean forceUpdateWholeList, boolean isScrolledUp) {
		setListVisible(true);
		setLoadingVisible(false);
		if (getActivity() != null) {
			bitmapCache.clear();
			if (places != null) {
				if (!forceUpdateWholeList) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new MyMayorshipPlaceListAdapter(getActivity());
					listView.setAdapter(adapter);
					listView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void setLoadingVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
	 */
	public void popFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		reloadFromStart();
	}

	@Override
	public void onLoadMore() {
		loadNextPage();
	}

	public void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Reads the saved list format, falling back to LIST's code when none is stored.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		int format = PreferenceManager
				.getDefaultSharedPreferences(getActivity())
				.getInt(getResources().getString(
								R.string.pref_key_placelist_format),
						SettingsActivity.ViewStyle.LIST
								.getCode());
		listFormat = SettingsActivity.ViewStyle
				.get(format);
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(this);
		// The first load goes through changeSort so the sort state and counters start reset.
		if (AppActions.isNetworkAvailable(getActivity())) {
			changeSort(false, sortBy);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}

		{
			// parseInt acts only as a numeric check: a numeric sourceId becomes the category
			// filter, while a non-numeric or null one throws and clears the filter.
			try {
				Integer.parseInt(sourceId);
				PoiFilterPrefs.setCategory(getActivity(), sourceId);
			} catch (Exception e) {
				PoiFilterPrefs.clearCategory(getActivity());
			}
		}
	}

	/**
	 * The list stays hidden until the first refreshList. The header and both sort tabs are hidden,
	 * so this screen offers no way to switch sort.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(
				R.layout.new_fragment_mymayorshipplacelist, container, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.title = getResources().getString(R.string.str_userprofile_mayorships);
		progressBar = (YoCircularLoadingProgressBar) view
				.findViewById(R.id.progressbar_circular);
		listView = (XListView) view.findViewById(R.id.placelist);
		listView.setPullLoadEnable(true);
		setListVisible(false);
		// Registering the scroll listener here means onScroll can start a load as soon as items
		// appear.
		listView.setOnScrollListener(new MoreScrollListener(this));
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);

		headLayout = (RelativeLayout) view.findViewById(R.id.headRelativeLayout);
		timeTab = (TextView) view.findViewById(R.id.showInTime);
		distanceTab = (TextView) view.findViewById(R.id.showInDistance);

		distanceTab.setVisibility(View.GONE);
		timeTab.setVisibility(View.GONE);
		headLayout.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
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
	 * The first resume after creation only clears firstResume. A later resume stops the spinner
	 * and any pull refresh or load-more. If the first page still has not loaded, it removes this
	 * fragment and pops the back stack up to and including
	 * "MyMayorshipPlaceListFromProfileFragment".
	 */
	@Override
	public void onResume() {
		super.onResume();

		((NewMainActivity) getActivity())
				.setSlidingTouchEnabled(true);
		// Restores the position saved in onPause; it is 0 after a sort change.
		listView.setSelectionFromTop(scrollPosition, 0);
		if (getActivity() == null) {
			setLoadingVisible(false);
			popFragment();
		} else {
			if (!firstResume) {
				setLoadingVisible(false);
				stopListLoading();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this)
							.commit();
					getFragmentManager()
							.popBackStack(
									"MyMayorshipPlaceListFromProfileFragment",
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			firstResume = false;
		}
	}

	/**
	 * Reads the fragment's static places list directly, taking the list's lock in every call so
	 * counts and items match while loaders change it.
	 */
	class MyMayorshipPlaceListAdapter extends BaseAdapter {
		Context context;
		final MyMayorshipPlaceListFragment fragment = MyMayorshipPlaceListFragment.this;

		public MyMayorshipPlaceListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Scales the source to the target view, crops it to the view's bounds, then rounds the
		 * corners by roundPx.
		 */
		public Bitmap transformBitmap(ImageView target, Bitmap source,
									  int roundPx) {
			Bitmap bmp = BitmapUtil.cropToView(
					BitmapUtil.scaleToView(source, target), target);
			return BitmapUtil.roundCorners(bmp, roundPx);
		}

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
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
			// and a reused row takes its views from that tag.
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewHolder;
			View view = convertView;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.placelist_item, null, false);
				viewHolder = new ViewHolder();
				viewHolder.titleView = ((TextView) view
						.findViewById(R.id.placeTitle));
				viewHolder.subtitleView = ((TextView) view
						.findViewById(R.id.placeSubTitle));
				viewHolder.distanceView = ((TextView) view
						.findViewById(R.id.distance));
				viewHolder.reviewCountView = ((TextView) view
						.findViewById(R.id.place_uniqueReviews));
				viewHolder.hiddenCategoriesView = ((TextView) view
						.findViewById(R.id.textview_placecategories));
				viewHolder.hiddenCategoriesView.setVisibility(View.GONE);
				viewHolder.categoriesView = ((TextView) view
						.findViewById(R.id.textview_placecategories));
				viewHolder.reviewTimeView = ((TextView) view
						.findViewById(R.id.reviewTime));
				viewHolder.photoView = ((ImageView) view
						.findViewById(R.id.imgPlacePhoto));
				viewHolder.ratingBar = (RatingBar) view
						.findViewById(R.id.placeRating);
				viewHolder.upperLayout = (RelativeLayout) view
						.findViewById(R.id.upper);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			try {
				synchronized (places) {
					// A position past the end means the list shrank under the view. When resumed,
					// the fragment removes itself and pops its profile entry, and the row is
					// returned unbound.
					if (position >= places.size()) {
						if (getActivity() == null || !isResumed()) {
							return view;
						}
						getFragmentManager().beginTransaction()
								.remove(MyMayorshipPlaceListFragment.this)
								.commit();
						getFragmentManager().popBackStack(
								"MyMayorshipPlaceListFromProfileFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					} else {
						final Place p = places.get(position);
						Photo icon = p.getIcon();
						if (p.getDetails() != null) {
							int reviewCount = p.getDetails().getStats().getReviews();
							viewHolder.reviewCountView.setText("(" + reviewCount
									+ ")");
						} else {
							viewHolder.reviewCountView.setText("");
						}
						viewHolder.upperLayout
								.setOnClickListener(new PlaceClickListener(this,
										p));
						// Photo choice order: an icon URL loads through Picasso with a 7-pixel
						// rounded transform; an icon with no URL uses the local no-photo image
						// rounded here; with no icon, the first detail image URL is used, or the
						// no-photo image when the details have no images.
						if (icon != null) {
							String iconUrl = icon.getUrl();
							if ((iconUrl != null)) {
								RoundedTransformation rounded = new RoundedTransformation(
										7, 0);
								com.squareup.picasso.Picasso.with(context).load(iconUrl)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(rounded).fit().into(viewHolder.photoView);
							} else {
								Bitmap photo = transformBitmap(
										viewHolder.photoView,
										BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.img_placelistitem_nophoto),
										7);
								viewHolder.photoView.setImageBitmap(photo);
							}
						} else if (p.getDetails() != null) {
							List<Photo> junks = p.getDetails().getImages();
							if (junks != null && !junks.isEmpty() && junks.get(0) != null) {
								String iconUrl = junks.get(0).getUrl();
								if ((iconUrl != null)) {
									RoundedTransformation rounded = new RoundedTransformation(
											7, 0);
									com.squareup.picasso.Picasso.with(context)
											.load(iconUrl).placeholder(R.drawable.img_loading_small_f001)
											.transform(rounded).fit()
											.into(viewHolder.photoView);
								}
							} else {
								// Default
								RoundedTransformation rounded = new RoundedTransformation(
										7, 0);
								com.squareup.picasso.Picasso.with(context)
										.load(R.drawable.img_placelistitem_nophoto)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(rounded).fit().into(viewHolder.photoView);
							}
						}
						String name = p.getTitle();
						viewHolder.titleView.setText((name != null) ? name : "");
						String addr = p.getSubtitle();
						viewHolder.subtitleView.setText((addr != null) ? addr
								: "");
						// Rating
						Double rating = p.getAverageRating();
						if (rating != null) {
							viewHolder.ratingBar.setRating(rating
									.floatValue());
						}
						// Distance
						Location myLocation = sortBy.equals("Distance") ? LocationHelper
								.getCurrentLocation() : null;
						if (myLocation != null) {
							Double distanceLong = (double) distanceMeters(
									(float) myLocation.getLatitude(),
									(float) myLocation.getLongitude(),
									(float) p.getLatitude(),
									(float) p.getLongitude());
							if (distanceLong != null) {
								String distanceStr;
								// Thresholds in meters: 532.4 rounds up to 533 in the meter
								// format, 2500 becomes 2.5 in the under-10 km format, 45000
								// becomes 45.0 in the under-100 km format, and 150000 becomes
								// 150.0 in the 100 km and over format.
								if (distanceLong.doubleValue() < 1000) {
									distanceStr = String
											.format(getResources()
															.getString(
																	R.string.str_place_distance_meter_unit),
													new Object[] { Integer
															.valueOf((int) Math
																	.ceil(distanceLong
																			.doubleValue())) });
								} else if (distanceLong.doubleValue() < 10000) {
									distanceStr = String
											.format(getResources()
															.getString(
																	R.string.str_place_distance_less_than_10km),
													new Object[] { Double
															.valueOf(distanceLong
																	.doubleValue() / 1000.0) });
								} else if (distanceLong.doubleValue() < 100000) {
									distanceStr = String
											.format(getResources()
															.getString(
																	R.string.str_place_distance_less_than_100km),
													new Object[] { Double
															.valueOf(distanceLong
																	.doubleValue() / 1000.0) });
								} else {
									distanceStr = String
											.format(getResources()
															.getString(
																	R.string.str_place_distance_100km_more),
													new Object[] { Double
															.valueOf(distanceLong
																	.doubleValue() / 1000.0) });
								}
								viewHolder.distanceView.setVisibility(View.VISIBLE);
								viewHolder.distanceView.setText(distanceStr);
							}
						} else {
							viewHolder.distanceView.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
			}

			return view;
		}

		/**
		 * Holds the row's view lookups so reused rows skip findViewById. categoriesView and
		 * hiddenCategoriesView both come from textview_placecategories.
		 */
		class ViewHolder {
			TextView titleView;
			TextView subtitleView;
			TextView distanceView;
			TextView reviewCountView;
			TextView categoriesView;
			TextView hiddenCategoriesView;
			ImageView photoView;
			TextView reviewTimeView;
			RatingBar ratingBar;
			RelativeLayout upperLayout;
		}
	}

	/**
	 * Passed to fetchUserMayorships as the user whose mayorships are loaded in Time sort.
	 */
	String userKey;

	/**
	 * The username becomes the screen title until onCreateView replaces it with the mayorships
	 * string.
	 */
	public MyMayorshipPlaceListFragment(String username, String userKey) {
		this.userKey = userKey;
		this.title = username;
		this.sortOrder = null;
	}
}
