/*
 * Lists check-ins for one source id in a CheckinXListView with pull-to-refresh and load-more.
 * FirstPageLoadThread and LoadMoreThread write into the static checkins list and post runnables
 * that call refreshList and stopListLoading on the UI thread. The inner adapter reads that list
 * under the list's own lock. Each row shows the user's names, the check-in date and a photo
 * downloaded by an AsyncTask, backed by a static URL-to-bitmap cache that is cleared on every
 * refresh. initialLoad and firstResume together decide whether a resumed fragment whose first page
 * never arrived removes itself.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;

import org.apache.commons.lang3.StringUtils;

import ui.custom.CheckinXListView;

@SuppressLint("ValidFragment")
public class PlaceUniqueCheckinListFragment extends BaseFragment implements
		CheckinXListView.XListViewListener {

	private CheckinListAdapter adapter;
	private LayoutInflater inflater;
	private CheckinXListView listView;
	
	/**
	 * When true, requests use mapLocation, which must hold a LatLng, instead of the device
	 * location.
	 */
	boolean useLatLng;
	Object mapLocation;
	
	SettingsActivity.ViewStyle displayFormat = null;
	/**
	 * Sent as the sort-and-filter type. A numeric string is also saved as the category filter, and
	 * "keywords" adds the keyword search.
	 */
	String filterType;
	
	String keyword = "";
	
	private String listType = "popular";

	/*------------------------------list member-----------------------------*/
	static List<Checkin> checkins;

	/**
	 * Keyed by image URL and shared by every instance. Access is synchronized on the map, and
	 * refreshList clears it, so bitmaps are reused only between refreshes.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/*------------------------------loader-----------------------------*/
	
	boolean initialLoad = true;
	/**
	 * Reset to false when a load starts; while it is true, the load threads post no UI update.
	 */
	boolean cancelled = false;

	/*----Fragment Members---------------------------------*/

	private boolean firstResume = true;
	private final boolean isTopLevel;
	
	int pageOffset = 0; // offset in query, so we can expand list

	/**
	 * The source whose check-ins are fetched. Only the two-argument constructor sets it, so
	 * otherwise it stays 0.
	 */
	int sourceId;
	
	public PlaceUniqueCheckinListFragment() {
		super();
		this.title = "Checkin";
		this.listType = null;
		this.isTopLevel = true;
	}

	/**
	 * The first argument becomes the title and the number becomes the source id; listType is
	 * cleared as in the no-argument constructor.
	 */
	public PlaceUniqueCheckinListFragment(String listType, int i) {
		super();
		this.sourceId = i;
		this.title = listType;
		this.listType = null;
		this.isTopLevel = false;
	}

	/*----Loading related---------------------------------*/

	private void loadData(boolean isFirstFinish) {
		// A new load clears any earlier cancellation so that its results are shown.
		cancelled = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new FirstPageLoadThread(this, isFirstFinish).start();
		} else {
			// isFirstFinish is the initial-load flag. It picks the error key here and, in the
			// thread, decides whether a failure closes the fragment.
			if (isFirstFinish) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	private void reloadAll() {
		// Clearing initialLoad first means a failed pull-to-refresh only reports the error, and
		// onResume no longer removes the fragment.
		initialLoad = false;
		loadData(initialLoad);
	}

	private void loadMore() {
		cancelled = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new LoadMoreThread(this).start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	public void refreshList(boolean recreate, SettingsActivity.ViewStyle displayFormat) {
		// Cleared on every refresh, so rows bound afterwards download their photos again.
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
		// No adapter is set until a list exists, because getCount locks the list and needs it
		// non-null.
		if (checkins != null) {
			// With recreate false the adapter is reused and only notified, which keeps the list
			// view's current rows. With true a fresh adapter is bound, as after a first page
			// replaces the data.
			if (!recreate) {
				if (adapter == null) {
					adapter = new CheckinListAdapter(getActivity());
					listView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
			} else {
				adapter = new CheckinListAdapter(getActivity());
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void closeFragment() {
		// Popping with a null name and INCLUSIVE clears the whole back stack, not only this
		// fragment.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		reloadAll();
	}

	@Override
	public void onLoadMore() {
		loadMore();

	}

	public void stopListLoading() {
		// Both indicators are stopped because the same completion paths serve refresh and
		// load-more.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		// check how places should be presented
		int formatCode = prefs.getInt(
				getResources().getString(R.string.pref_key_placelist_format),
				SettingsActivity.ViewStyle.LIST.getCode());
		displayFormat = SettingsActivity.ViewStyle.get(formatCode);

		/*--------------List Members------------------------*/
		
		// The listener is registered even when offline so pull-to-refresh can load once the network returns.
		listView.setXListViewListener(PlaceUniqueCheckinListFragment.this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			loadData(initialLoad);
		} else {
			showNetworkError("FirstLoadData_NetworkUnavailable");
		}
		
		try { // filtering by category
				// parseInt succeeds only for a numeric filter type, such as "12", which is then
				// saved as the category. null, "keywords" or any other text throws, and the saved
				// category is cleared.
				int filterTypeCode = Integer.parseInt(filterType);
				PoiFilterPrefs.setCategory(getActivity(), filterType);
			} catch (Exception e) {
				PoiFilterPrefs.clearCategory(getActivity());
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		View rootView = inflater.inflate(
				R.layout.fragment_placeuniquecheckinlist, container, false);

		listView = (CheckinXListView) rootView
				.findViewById(R.id.placeuniquecheckinlist);
		// Load-more is enabled from the start; scrolling to the end calls onLoadMore, which starts
		// LoadMoreThread.
		listView.setPullLoadEnable(true);
		
		// Clears PlacesApi's seen-user record before any page loads; FirstPageLoadThread and
		// onPause clear it again.
		PlacesApi.getInstance().clearSeenUsers();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		PlacesApi.getInstance().clearSeenUsers();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			closeFragment();
		} else {
			// Runs only on resumes after the first. It stops the indicators of any pending load.
			// If the first page has still not been shown, the fragment removes itself and pops its
			// named entry; initialLoad is cleared only by ShowFirstPageRunnable or reloadAll.
			if (!firstResume) {
				stopListLoading();
				if (initialLoad) { // initial load never finished: drop this fragment
					getFragmentManager().beginTransaction().remove(
							PlaceUniqueCheckinListFragment.this).commit();
					getFragmentManager().popBackStack("PlaceUniqueCheckinListFragment",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			firstResume = false;
		}
	}

	/**
	 * Adapter over the static checkins list. Each accessor locks the list, which the load threads
	 * edit under the same lock, so no read sees a replace or append half done.
	 */
	class CheckinListAdapter extends BaseAdapter {

		// enclosing fragment, used by the row click listeners
		final PlaceUniqueCheckinListFragment fragment = PlaceUniqueCheckinListFragment.this;

		private Context context;

		public CheckinListAdapter(Context context) {
			super();
			this.context = context;
		}

		class ViewHolder {
			TextView fullNameView;
			TextView userNameView;
			TextView checkinTimeView;
			ImageView photoView;
		}

		class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

			/**
			 * Held weakly so that a pending download does not keep a detached ImageView alive.
			 */
			private final WeakReference<ImageView> imageViewRef;
			private String url;

			public BitmapWorkerTask(ImageView imageView) {
				imageViewRef = new WeakReference<ImageView>(imageView);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				return downloadBitmap(params);
			}

			protected Bitmap downloadBitmap(String... params) {
				Bitmap bm = null;
				url = params[0];
				boolean cached;
				// containsKey decides, so any value already stored for the URL, null included, is
				// returned without a new download until the next refresh clears the cache.
				synchronized (bitmapCache) {
					cached = bitmapCache.containsKey(url);
					bm = cached ? bitmapCache.get(url) : null;
				}
				if (!cached) {
					try {
						BitmapFactory.Options options = BitmapUtil
								.createDecodeOptions(2);
						// try-with-resources closes the stream even when decoding throws; the
						// decoded bitmap is then scaled, cropped and rounded for the view if it is
						// still referenced.
						try (InputStream iStream = new URL(url).openStream()) {
							bm = BitmapFactory.decodeStream(iStream, null, options);
						}

						ImageView imageView = imageViewRef.get();
						bm = processBitmap(imageView, bm, 7);
						synchronized (bitmapCache) {
							// The cache stores the processed bitmap, sized for the view that
							// started the download.
							bitmapCache.put(url, bm);
						}
					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
						// fall back to the image loading library
						try {
							// On OutOfMemoryError, Picasso loads the URL straight into the view,
							// then a blocking get fetches it again to cache it. Any further
							// failure is ignored, and bm is returned as it stood.
							com.squareup.picasso.Picasso.with(getActivity()).load(url).into(imageViewRef.get());
							if (bitmapCache != null) {
								try {
									Bitmap fetched = com.squareup.picasso.Picasso.with(getActivity())
											.load(url).get();
									synchronized (bitmapCache) {
										bitmapCache.put(url, fetched);
									}
								} catch (IOException e1) {
								}
							}

						} catch (Exception | OutOfMemoryError e1) {
						}
					}
				}
				return bm;
			}

			public String getUrl() {
				return url;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				showBitmap(bm);
			}

			protected void showBitmap(Bitmap bm) {
				// A cancelled task shows nothing.
				if (isCancelled())
					bm = null;
				if (imageViewRef != null && bm != null) {
					ImageView imageView = imageViewRef.get();
					// The view is updated only while its AsyncDrawable still points at this task,
					// so a recycled row never shows a photo meant for an earlier position.
					if (imageView != null && getBitmapWorkerTask(imageView) == this) {
						imageView.setImageBitmap(bm);

					}
				}

			}
		}

		/**
		 * The steps run in order: scale to the view, crop to it, then round the corners with the
		 * given radius. Every call here passes 7.
		 */
		public Bitmap processBitmap(ImageView imageView, Bitmap bitmap, int cornerRadius) {
			bitmap = BitmapUtil.scaleToView(bitmap, imageView);
			bitmap = BitmapUtil.cropToView(bitmap, imageView);
			bitmap = BitmapUtil.roundCorners(bitmap, cornerRadius); 
			return bitmap;
		}

		/**
		 * A custom Drawable that will be attached to the imageView while the
		 * download is in progress.
		 * 
		 * Contains a reference to the actual download task, so that a download
		 * task can be stopped if a new binding is required, and makes sure that
		 * only the last started download process can bind its result,
		 * independently of the download finish order.
		 */
		class AsyncDrawable extends BitmapDrawable {
			private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskRef;

			public AsyncDrawable(Resources res,
					BitmapWorkerTask bitmapWorkerTask) {

				super(res, BitmapFactory.decodeResource(res,
						R.drawable.img_loading_small_f001));
				bitmapWorkerTaskRef = new WeakReference<BitmapWorkerTask>(
						bitmapWorkerTask);
			}

			public BitmapWorkerTask getBitmapWorkerTask() {
				return bitmapWorkerTaskRef.get();
			}
		}

		public void loadImage(String imageURL, ImageView imageView) {
			if (shouldLoadImage(imageURL, imageView)) {
				BitmapWorkerTask task = new BitmapWorkerTask(imageView);
				// url is set before the drawable is attached, so shouldLoadImage can compare URLs
				// for this view before doInBackground runs.
				task.url = imageURL;
				// The placeholder drawable links the view to its task; showBitmap and
				// shouldLoadImage both find the task through it.
				AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(),
						task);
				imageView.setImageDrawable(asyncDrawable);
				task.execute(imageURL);
			}
		}

		// Returns the download task bound to the image view, if any.
		private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof AsyncDrawable) {
					AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
					return asyncDrawable.getBitmapWorkerTask();
				}
			}
			return null;
		}

		/**
		 * Returns true if the current download has been canceled or if there
		 * was no download in progress on this image view. Returns false if the
		 * download in progress deals with the same url. The download is not
		 * stopped in that case.
		 */
		public boolean shouldLoadImage(String imageURL, ImageView imageView) {
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (bitmapWorkerTask != null) {
				final String bitmapUrl = bitmapWorkerTask.getUrl();
				if (!imageURL.equals(bitmapUrl)) {
					bitmapWorkerTask.cancel(true);
				}
				// The same URL is already being downloaded.
				else {
					return false;
				}
			}
			return true;
		}

		@Override
		public int getCount() {
			// checkins must be non-null here; refreshList creates the adapter only after the list
			// exists.
			synchronized (checkins) {
				return checkins.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (checkins) {
				return checkins.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			synchronized (checkins) {
				return checkins.get(position).getId();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;

			LayoutInflater myInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;
			// A row is inflated once and then reused with its ViewHolder kept in the tag, which
			// spares findViewById on recycled rows.
			if (convertView == null) {
				row = myInflater.inflate(R.layout.placeuniquecheckinlist_item,
						null, false);
				holder = new ViewHolder();
				holder.fullNameView = (TextView) row
						.findViewById(R.id.userFullName);
				holder.userNameView = (TextView) row.findViewById(R.id.userName);
				holder.checkinTimeView = (TextView) row
						.findViewById(R.id.userCheckinTime);
				holder.photoView = (ImageView) row
						.findViewById(R.id.imgUserPhoto);

				row.setTag(holder);
			} else {
				row = convertView;
				holder = (ViewHolder) row.getTag();
			}

			try {
				synchronized (checkins) {
					if (position >= checkins.size()) { // list changed under the view
						if (getActivity() != null && isResumed()) {
							// Instead of binding a check-in that is no longer there, the fragment
							// is removed and popped; the row is returned unbound.
							getFragmentManager().beginTransaction()
									.remove(PlaceUniqueCheckinListFragment.this)
									.commit();
							getFragmentManager().popBackStack(
									"PlaceUniqueCheckinListFragment",
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					} else {
						Checkin cin = checkins.get(position);

						User user = cin.getUser();
						Photo photo = user.getPhoto();
						Bitmap image;
						// A photo with a URL loads asynchronously. With no photo or no URL, the
						// placeholder is decoded and processed on the UI thread, and setting it
						// replaces any AsyncDrawable, so a pending task for this view no longer
						// binds.
						if(photo != null) {
							String imgUrl = photo.getUrl();
							if (imgUrl != null) {
								loadImage(imgUrl, holder.photoView);
							}
							else { // TODO: change to do in background
								image = BitmapFactory.decodeResource(
										PlaceUniqueCheckinListFragment.this.getResources(),
										R.drawable.img_placelistitem_nophoto);
								image = processBitmap(holder.photoView, image, 7);
								holder.photoView.setImageBitmap(image);

							}
						}
						else { // TODO: change to do in background
							image = BitmapFactory.decodeResource(
									PlaceUniqueCheckinListFragment.this.getResources(),
									R.drawable.img_placelistitem_nophoto);
							image = processBitmap(holder.photoView, image, 7);
							holder.photoView.setImageBitmap(image);

						}
						
						String username = user.getUsername();
						holder.fullNameView.setText(username != null ? username : "");
						
						Date checkinTime = cin.getTime();
						// Formats the date as year/month/day in the default time zone. A null
						// check-in time throws here, and the catch below returns the row with the
						// remaining fields left as they were.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(checkinTime);
					    holder.checkinTimeView.setText(sdf.format(checkinTime));

						String fullname = cin.getUser().getFullName();
						if (!StringUtils.isEmpty(fullname)) {
							holder.userNameView.setText(fullname);
						} else {
							holder.userNameView.setText("");
						}
						
						// A new listener is set on each bind, so a recycled row opens the profile
						// of the user it currently shows.
						row.setOnClickListener(new ShowUserProfileListener(this, username));
					}
				}
			} catch (Exception e) {
			}
			return row;
		}

	}// end of custom adapter

}// end of fragment
