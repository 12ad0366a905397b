/*
 * Shows the user's browse history as a pull-to-refresh list, ordered by time or by distance from
 * the current location. onCreateView binds the views and the two toggle buttons, and
 * onActivityCreated reads the list style and calls loadPlaces. loadPlaces resets the static places
 * list and starts LoadPlacesThread, whose done runnable fills places, then calls sortPlaces and
 * updateAdapter. The places list, sharedAdapter and bitmapCache are static and shared by every
 * instance. The inner adapter binds each Place to a row and loads row photos through a background
 * task backed by a URL-keyed bitmap cache.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.social.SocialService;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.googlemap.LocationHelper;

import ui.custom.XListView;

/**
 * 我的瀏覽記錄
 */
@SuppressLint("ValidFragment")
public class PlaceBrowseHistoryFragment extends BaseFragment implements XListView.XListViewListener {

	/**
	 * loadPlaces swaps in a fresh empty list before each load, and the adapter always reads
	 * whichever list is current.
	 */
	static List<Place> places = new ArrayList<Place>();
	/**
	 * Static so a later instance can reuse the last adapter when updateAdapter is called without
	 * refresh.
	 */
	public static PlaceListAdapter sharedAdapter;
	private final boolean isRestored;
	private LayoutInflater inflater;
	private PlaceListAdapter adapter;
	XListView listView;
	ImageView noContentImage;
	TextView noContentText, timeButton, distanceButton;
	/**
	 * Row style read from preferences in onActivityCreated and handed to updateAdapter.
	 */
	SettingsActivity.ViewStyle listFormat = null;
	private String categoryId;
	private String sortMode = "popular";
	public int scrollPosition = 0;
	/** Index of the farthest place found during a distance sort pass */
	int farthestIndex;
	ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Downloaded bitmaps keyed by URL, shared by all instances and guarded by synchronizing on the
	 * map itself; cleared by the titled constructor and by every updateAdapter call.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Stays true until a load completes or a refresh starts; onResume pops the fragment if it is
	 * still true on a later resume.
	 */
	boolean firstLoad = true;
	private boolean isFirstResume = true;
	/**
	 * Either "Time" or "Distance"; sortPlaces, the distance label in getView and the toggle
	 * runnables all key off it, while sortByTime tracks which toggle button is selected.
	 */
	String sortOrder = "Time";
	boolean sortByTime = true;

	public PlaceBrowseHistoryFragment() {
		super();
		title = "Checkin";
		sortMode = null;
		isRestored = false;
	}

	public PlaceBrowseHistoryFragment(String title) {
		super();
		this.title = title;
		sortMode = null;
		isRestored = false;
		// Bitmaps cached by an earlier instance are dropped, so this one downloads fresh copies.
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
	}

	/**
	 * Haversine distance in metres: the arc is taken on a radius in miles, then multiplied by 1609
	 * metres per mile. Example: points one degree of latitude apart give about 0.01745 rad, about
	 * 69.1 miles, about 111,170 m.
	 */
	public static float calculateDistance(float lat1, float lng1, float lat2, float lng2) {
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double dist = earthRadius * c;
		int meterConversion = 1609;
		return (float) (dist * meterConversion);
	}

	private void loadPlaces(boolean loadOnResume) {
		// The list is replaced before the thread starts, so the done runnable fills an empty list;
		// with no network it stays empty.
		places = new ArrayList<Place>();
		if (AppActions.isNetworkAvailable(getActivity())) {
			Thread loadPlaces = new LoadPlacesThread(this);
			loadPlaces.start();
		} else {
			// The flag only selects which error key showNetworkError gets: first load or reload.
			if (loadOnResume) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	/** Reset the list */
	private void refreshPlaces() {
		// firstLoad is cleared first, so a pull-to-refresh always reports network errors with the
		// reload key.
		firstLoad = false;
		items.clear();
		this.loadPlaces(firstLoad);
	}

	/**
	 * Load-more has no further pages here: it only clears items and stops both indicators.
	 */
	private void resetList() {
		this.items.clear();
		stopListRefresh();
	}

	public void openPlaceDetail(Context context, Place place) {
		final PlaceDetailFragment frag = new PlaceDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("getPlaceDetailFromInternet", "Y");
		bundle.putSerializable("place", place);
		frag.setArguments(bundle);
		// The host activity must be a NewMainActivity, which shows the detail fragment.
		NewMainActivity parent = (NewMainActivity) getActivity();
		parent.showPlaceDetail(frag);
	}

	/**
	 * Distance order runs a selection sort from the back: pass i finds the farthest of the first
	 * size-i places and swaps it to index size-1-i, so the list ends nearest first. Example with
	 * distances 5, 1, 3: pass 0 moves 5 to the end giving 3, 1, 5; pass 1 finds 3 as the farthest
	 * of the first two, giving 1, 3, 5. Any other option replaces the contents with
	 * SocialService's order.
	 */
	@SuppressLint("UseValueOf")
	public void sortPlaces(List<Place> places, String option) {
		// The toggle runnables pass the literal "Distance", the same interned string this
		// reference check compares with.
		if (((Object) option) == "Distance") {
			// Every distance is measured from this one reading of the current location.
			Location location = LocationHelper.getCurrentLocation();
			for (int i = 0; i < places.size(); i++) {
				farthestIndex = 0;
				// Only a strictly farther place replaces the candidate, so ties keep the earlier
				// index.
				for (int k = farthestIndex + 1; k < places.size() - i; k++) {
					if (new Float(calculateDistance((float) location.getLatitude(), (float) location.getLongitude(),
							(float) places.get(farthestIndex).getLatitude(),
							(float) places.get(farthestIndex).getLongitude()))
							.compareTo(new Float(calculateDistance((float) location.getLatitude(),
									(float) location.getLongitude(), (float) places.get(k).getLatitude(),
									(float) places.get(k).getLongitude()))) < 0) {
						farthestIndex = k;
					}
				}
				Place placeTemp = places.get(places.size() - 1 - i);
				places.set(places.size() - 1 - i, places.get(farthestIndex));
				places.set(farthestIndex, placeTemp);
			}
		} else {
			// Time order discards the current contents and refills from SocialService, so calling
			// it after adding those same places still leaves one copy of each.
			places.clear();
			places.addAll(SocialService.getPlaces());
		}
	}

	/**
	 * Does nothing when detached. Every call clears the bitmap cache, so visible rows download
	 * their photos again.
	 */
	public void updateAdapter(boolean refresh, SettingsActivity.ViewStyle listFormat) {
		if (getActivity() == null) {
			return;
		}
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
		if (places != null) {
			// Without refresh, an existing adapter is just notified, or on first use the shared
			// adapter (or a new one) is attached; with refresh, a new adapter always replaces it
			// and becomes the shared one.
			if (!refresh) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					if (sharedAdapter != null) {
						adapter = sharedAdapter;
					} else {
						adapter = new PlaceListAdapter(getActivity());
					}
					this.listView.setAdapter(adapter);
					sharedAdapter = adapter;
				}
			} else {
				adapter = new PlaceListAdapter(getActivity());
				listView.setAdapter(adapter);
				sharedAdapter = adapter;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** Re-sorts the places by the given order and rebuilds the adapter */
	public void changeSortOrder(String order) {
		// The sort runs before sortOrder is stored, and the rebuilt adapter then reads the new
		// order to show or hide distances.
		this.sortPlaces(places, order);
		sortOrder = order;
		updateAdapter(true, listFormat);
	}

	public void goBack() {
		// Pops every entry off the back stack.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		this.refreshPlaces();
	}

	@Override
	public void onLoadMore() {
		this.resetList();
	}

	/** 停止刷新 */
	public void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// The list style is read from default shared preferences, falling back to the LIST code.
		final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (!isFirstResume) {
			listFormat = SettingsActivity.ViewStyle.get(
					p.getInt(getResources().getString(R.string.pref_key_placelist_format),
							SettingsActivity.ViewStyle.LIST.getCode()));
		} else {
			listFormat = SettingsActivity.ViewStyle.get(
					p.getInt(getResources().getString(R.string.pref_key_placelist_format),
							SettingsActivity.ViewStyle.LIST.getCode()));
		}
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		this.listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			this.loadPlaces(firstLoad);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
		// parseInt acts as a numeric check: a numeric categoryId becomes the filter category, and
		// anything else, null included, clears it.
		try {
			Integer.parseInt(categoryId);
			PoiFilterPrefs.setCategory(getActivity(), categoryId);
		} catch (Exception e) {
			PoiFilterPrefs.clearCategory(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The title set here replaces the one given to the constructor.
		View view = inflater.inflate(R.layout.new_fragment_placebrowsehistory, container, false);
		this.title = getResources().getString(R.string.str_actionbar_title_myhistories);
		this.listView = (XListView) view.findViewById(R.id.placelist);
		this.listView.setPullLoadEnable(true);
		this.listView.setVisibility(View.VISIBLE);
		noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
		noContentText = (TextView) view.findViewById(R.id.noContentText);
		noContentImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.GONE);
		timeButton = (TextView) view.findViewById(R.id.showInTime);
		distanceButton = (TextView) view.findViewById(R.id.showInDistance);
		// The toggle styling follows sortByTime, so a recreated view shows the same selected
		// order.
		if (sortByTime) {
			timeButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
			timeButton.setTextColor(getResources().getColor(R.color.text_color_white));
			distanceButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
			distanceButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
		} else {
			distanceButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
			timeButton.setTextColor(getResources().getColor(R.color.text_color_blue_dark));
			timeButton.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
			distanceButton.setTextColor(getResources().getColor(R.color.text_color_white));
		}
		distanceButton.setOnClickListener(new ShowDistanceClickListener(this));
		timeButton.setOnClickListener(new ShowTimeClickListener(this));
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
		// The first visible row is saved so onResume can scroll back to it.
		scrollPosition = listView.getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.listView.setSelectionFromTop(scrollPosition, 0);
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(true);
		if (getActivity() == null) {
			goBack();
		} else {
			// On resumes after the first, a fragment whose load never finished (firstLoad still
			// true) removes itself and pops its back-stack entry.
			if (!isFirstResume) {
				stopListRefresh();
				if (firstLoad) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("PlaceBrowseHistoryFragment",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			isFirstResume = false;
		}
	}

	/**
	 * 我的瀏覽記錄列表adapter
	 */
	class PlaceListAdapter extends BaseAdapter {
		Context context;
		/** The owning fragment, for listeners declared outside this class */
		final PlaceBrowseHistoryFragment fragment = PlaceBrowseHistoryFragment.this;

		public PlaceListAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Finds the task behind an ImageView's AsyncDrawable placeholder, or null if the view
		 * shows any other drawable.
		 */
		private BitmapLoadTask getBitmapTask(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AsyncDrawable) {
					AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
					return downloadedDrawable.getTask();
				}
			}
			return null;
		}

		/**
		 * Scales, then crops to the view's size, then rounds the corners; stage is passed on as
		 * the corner setting, and every call here passes 7.
		 */
		public Bitmap processBitmap(ImageView image, Bitmap data, int stage) {
			Bitmap newBitmap;
			newBitmap = BitmapUtil.scaleToView(data, image);
			newBitmap = BitmapUtil.cropToView(newBitmap, image);
			newBitmap = BitmapUtil.roundCorners(newBitmap, stage);
			return newBitmap;
		}

		/**
		 * Downloads one row photo off the UI thread; the ImageView is held weakly so a recycled or
		 * destroyed row is not kept alive.
		 */
		class BitmapLoadTask extends AsyncTask {
			private String url;
			private final WeakReference<ImageView> imageReference;

			public BitmapLoadTask(ImageView imageView) {
				imageReference = new WeakReference(imageView);
			}

			protected Bitmap downloadBitmap(String... params) {
				Bitmap bitmap = null;
				url = params[0];
				// Lookup and store each lock the shared map, but the download runs unlocked, so
				// two tasks for one URL may both download it.
				synchronized (bitmapCache) {
					bitmap = bitmapCache.get(url);
				}
				if (bitmap == null) {
					try {
						InputStream in = new URL(url).openStream();
						try {
							// The processed bitmap, not the raw decode, is what goes into the
							// cache.
							bitmap = BitmapFactory.decodeStream(in, null,
									BitmapUtil.createDecodeOptions(2));
						} finally {
							in.close();
						}
						bitmap = processBitmap(imageReference.get(), bitmap, 7);
						synchronized (bitmapCache) {
							bitmapCache.put(url, bitmap);
						}
					} catch (Exception e) {
						bitmap = BitmapFactory.decodeResource(context.getResources(),
								R.drawable.img_placelistitem_nophoto);
					} catch (OutOfMemoryError e) {
						try {
							com.squareup.picasso.Picasso.with(getActivity()).load(url).into(imageReference.get());
							if (bitmapCache != null) {
								try {
									Bitmap fetched = com.squareup.picasso.Picasso.with(getActivity()).load(url).get();
									synchronized (bitmapCache) {
										bitmapCache.put(url, fetched);
									}
								} catch (IOException e2) {
								}
							}
						} catch (Exception e1) {
						} catch (OutOfMemoryError e1) {
						}
					}
				}
				return bitmap;
			}

			public String getUrl() {
				return url;
			}

			/**
			 * A cancelled task or a null bitmap leaves the view unchanged.
			 */
			protected void showBitmap(Bitmap bitmap) {
				if (isCancelled()) {
					bitmap = null;
				}
				if (imageReference != null && bitmap != null) {
					final ImageView imageView = imageReference.get();
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				return downloadBitmap((String[]) params);
			}

			@Override
			protected void onPostExecute(Object bitmap) {
				showBitmap((Bitmap) bitmap);
			}
		}

		/**
		 * Placeholder that shows the small loading image and holds a weak link to the task filling
		 * its view.
		 */
		class AsyncDrawable extends BitmapDrawable {
			private final WeakReference<BitmapLoadTask> bitmapDownloaderTaskReference;

			public AsyncDrawable(Resources s, BitmapLoadTask p) {
				super(s, BitmapFactory.decodeResource(s,
						R.drawable.img_loading_small_f001));
				bitmapDownloaderTaskReference = new WeakReference(p);
			}

			public BitmapLoadTask getTask() {
				return bitmapDownloaderTaskReference.get();
			}
		}

		/**
		 * The placeholder is set before execute, so a later bind of the same view can find this
		 * task and compare its URL.
		 */
		public void loadImage(String key, ImageView imageView) {
			if (shouldStartLoad(key, imageView)) {
				final BitmapLoadTask loadTask = new BitmapLoadTask(imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), loadTask);
				loadTask.url = key;
				imageView.setImageDrawable(asyncDrawable);
				loadTask.execute(new String[] { key });
			}
		}

		public boolean shouldStartLoad(String key, ImageView imageView) {
			boolean shouldStart = true;
			final BitmapLoadTask loadTask = getBitmapTask(imageView);
			if (loadTask != null) {
				// The same URL text keeps the running task; any other cancels it and starts a new
				// one.
				if (!TextUtils.equals(loadTask.getUrl(), key)) {
					loadTask.cancel(true);
				} else {
					shouldStart = false;
				}
			}
			return shouldStart;
		}

		@Override
		public int getCount() {
			// Each read locks the current static list.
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

		/**
		 * Rows are reused through ViewHolder tags. The upper layout opens the place, while the row
		 * itself gets a listener that does nothing.
		 */
		@Override
		@SuppressLint("UseValueOf")
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.placelist_item, null, false);
				holder = new ViewHolder();
				holder.titleText = (TextView) row.findViewById(R.id.placeTitle);
				holder.subtitleText = (TextView) row.findViewById(R.id.placeSubTitle);
				holder.distanceText = (TextView) row.findViewById(R.id.distance);
				holder.categoryText = (TextView) row.findViewById(R.id.textview_placecategories);
				holder.timeText = (TextView) row.findViewById(R.id.reviewTime);
				// Both fields point to the same view id, so hiding this one also hides the
				// category text.
				holder.hiddenCategoryText = (TextView) row.findViewById(R.id.textview_placecategories);
				holder.hiddenCategoryText.setVisibility(View.GONE);
				holder.reviewCountText = (TextView) row.findViewById(R.id.place_uniqueReviews);
				holder.photoView = (ImageView) row.findViewById(R.id.imgPlacePhoto);
				holder.ratingBar = (RatingBar) row.findViewById(R.id.placeRating);
				holder.upperLayout = (RelativeLayout) row.findViewById(R.id.upper);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			// Any exception while binding is swallowed, and the row is still returned with
			// whatever was set before it.
			try {
				synchronized (places) {
					final Place place = places.get(position);
					Photo mIcon = place.getIcon();
					if (place.getDetails() != null) {
						int reviewCount = place.getDetails().getStats().getReviews();
						// Shown as the review count in parentheses, for example "(12)"; places
						// without details show nothing.
						holder.reviewCountText.setText("(" + reviewCount + ")");
					} else {
						holder.reviewCountText.setText("");
					}
					holder.upperLayout.setOnClickListener(new PlaceItemClickListener(this, place));
					// Without an icon, fall back to the first image in place.details
					if (mIcon != null) {
						String url = mIcon.getUrl();
						if (url != null) {
							loadImage(url, holder.photoView);
						} else {
							// With a null icon URL, the bundled no-photo image is processed like a
							// download and set directly.
							Bitmap noPhoto = processBitmap(
									holder.photoView,
									BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto),
									7);
							holder.photoView.setImageBitmap(noPhoto);
						}
					} else {
						if (place.getDetails() != null) {
							List<Photo> placePhotos = place.getDetails().getImages();
							if (placePhotos != null && !placePhotos.isEmpty() && placePhotos.get(0) != null) {
								String placePhotoUrl = placePhotos.get(0).getUrl();
								if (placePhotoUrl != null) {
									com.squareup.picasso.Picasso.with(context).load(placePhotoUrl).fit().into(holder.photoView);
								}
							} else {
								com.squareup.picasso.Picasso.with(context).load(R.drawable.img_placelistitem_nophoto).fit().into(holder.photoView);
							}
						}
					}
					String title = place.getTitle();
					holder.titleText.setText(title == null ? "" : title);
					String subtitle = place.getSubtitle();
					holder.subtitleText.setText(subtitle == null ? "" : subtitle);
					// A null rating leaves the bar at its previous, possibly recycled, value.
					Double rating = place.getAverageRating();
					if (rating != null)
						holder.ratingBar.setRating((float) rating.doubleValue());
					// distance
					Location location = LocationHelper.getCurrentLocation();
					Double distanceVal = (double) calculateDistance((float) location.getLatitude(),
							(float) location.getLongitude(), (float) place.getLatitude(), (float) place.getLongitude());
					if (distanceVal != null) {
						String distance;
						// Under 1 km the metres are rounded up, for example 432.2 becomes 433;
						// longer distances are passed in km, for example 2500 m as 2.5, to one of
						// three range-specific format strings.
						if (distanceVal < 1000) {
							distance = String.format(getResources().getString(R.string.str_place_distance_meter_unit),
									(int) Math.ceil(distanceVal));
						} else if (distanceVal < 10000) {
							distance = String.format(
									getResources().getString(R.string.str_place_distance_less_than_10km),
									(distanceVal / 1000));
						} else if (distanceVal < 100000) {
							distance = String.format(
									getResources().getString(R.string.str_place_distance_less_than_100km),
									(distanceVal / 1000));
						} else {
							distance = String.format(
									getResources().getString(R.string.str_place_distance_100km_more),
									(distanceVal / 1000));
						}
						// The label is computed in either order but shown only in distance order.
						if (sortOrder.equals("Time")) {
							holder.distanceText.setVisibility(View.GONE);
						} else {
							holder.distanceText.setVisibility(View.VISIBLE);
							holder.distanceText.setText(distance);
						}
					}
					row.setOnClickListener(new EmptyClickListener(this));
				}
			} catch (Exception e) {
			}
			return (row);
		}

		class ViewHolder {
			TextView titleText, subtitleText, distanceText, categoryText, timeText, reviewCountText, hiddenCategoryText;
			ImageView photoView;
			RatingBar ratingBar;
			RelativeLayout upperLayout;
		}
	}// close PlaceListAdapter

}
