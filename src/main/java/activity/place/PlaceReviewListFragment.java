/*
 * Shows the reviews of one place in a list with pull-to-refresh and load-more, or as a two-column
 * gallery of places. onCreateView inflates the layout, sizes square thumbnails at half the display
 * width, starts a fetch thread and wires the write-review button; onActivityCreated then reads the
 * list-format preference, registers the fragment as the list listener and starts the first load.
 * Reviews live in a static list shared by every instance, and the list adapter locks on it for
 * each read. updateListFormat picks or rebuilds the adapter for the chosen format, and gallery
 * bitmaps are cached by URL in a static map that each format change clears.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.session.AuthManager;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.CheckinXListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The XListViewListener callbacks route to refreshReviews for a pull and to loadMoreReviews for
 * load-more.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PlaceReviewListFragment extends BaseFragment implements
		CheckinXListView.XListViewListener {
	private LayoutInflater inflater;
	// Static, so every instance of the fragment shares it; the list adapter locks on this object
	// for each read, and updateListFormat creates an adapter only once it is non-null.
	static List<Review> reviews = null;
	private ReviewListAdapter listAdapter;
	private PlaceGalleryAdapter galleryAdapter;

	// Rebuilt for every attachment bound in ReviewListAdapter.getView, so it holds the URLs of the
	// most recently bound row.
	private String[] attachmentUrls;
	YoCircularLoadingProgressBar loadingBar;
	RelativeLayout bodyLayout;
	boolean loadingMore;
	Object cachedData;

	String title;
	String placeId;
	Place place;
	// Set in onActivityCreated from the stored preference, defaulting to LIST when none is stored.
	SettingsActivity.ViewStyle placeListFormat = null;

	String filterText = "";

	private ImageButton writeReviewButton;
	private CheckinXListView listView;

	// Both constructors overwrite this with null.
	private String sortType = "popular";

	// Stays true until refreshReviews runs; onResume reads it to decide whether the fragment
	// removes itself.
	boolean firstLoad = true;
	boolean loadInProgress = false;
	// Lets onResume skip its reset on the first resume, which follows creation.
	private boolean firstResume = true;
	private final boolean isEditable;
	// Static and keyed by image URL, so all gallery adapters share one cache; background tasks
	// read and write it only while holding its own lock.
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	// Computed in onCreateView; on a display 1080 px wide this is 540, and thumbnailHeight is also
	// 540, giving square thumbnails.
	private int halfScreenWidth;
	private int thumbnailHeight;

	int placeCategory;

	// Android calls this constructor when it re-creates the fragment, so the fields the other
	// constructor sets keep their defaults.
	public PlaceReviewListFragment() {
		super();
		sortType = null;
		isEditable = false;
	}

	// The placeId argument goes into the base class's title field, not into placeId, while
	// this.title receives the title argument.
	public PlaceReviewListFragment(String placeId, int placeCat, String title) {
		super();
		placeCategory = placeCat;
		super.title = placeId;
		sortType = null;
		this.title = title;
		isEditable = false;
	}

	// Without a valid session the write-review fragment is handed to the login fragment; otherwise
	// it opens directly. The cast requires the host activity to be a NewMainActivity.
	void openWriteReview(WriteReviewFragment writeReviewFracment) {
		if (!AuthManager.getInstance().isSessionValid(getActivity())) {
			((NewMainActivity) getActivity())
					.showLoginFragment(writeReviewFracment);
		} else {
			((NewMainActivity) getActivity()).showWriteReview(writeReviewFracment);
		}
	}

	// Checks the network before starting a ReviewListLoader thread. When offline, the error key
	// depends on the flag: true reports FirstLoadData_NetworkUnavailable and false reports
	// Reload_NetworkUnavailable.
	private void loadReviews(boolean refresh) {
		loadInProgress = false;
		if (AppActions.isNetworkAvailable(getActivity())) {

			new ReviewListLoader(this, refresh).start();
		} else {
			if (refresh)
				showNetworkError("FirstLoadData_NetworkUnavailable");
			else
				showNetworkError("Reload_NetworkUnavailable");
		}
	}

	// Clearing firstLoad first means every pull loads with refresh false, and from then on
	// onResume no longer removes the fragment.
	private void refreshReviews() {
		firstLoad = false;
		loadReviews(firstLoad);
	}

	// Same network check as loadReviews, but starts a ReviewMoreLoader; when offline it reports
	// LoadMore_NetworkUnavailable.
	private void loadMoreReviews() {
		loadInProgress = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			new ReviewMoreLoader(this).start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}

	/**
	 * Posts a {@link LoadingVisibilityTask} for the given flag on the UI thread.
	 */
	public void refreshUi(boolean showLoading) {
		// getActivity returns null once the fragment is detached, and then nothing is posted.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new LoadingVisibilityTask(this, showLoading));
		}
	}

	// The bitmap cache is emptied on every call, even when reviews is still null and no adapter
	// changes. An existing list adapter is reused and notified unless forceRefresh is set, and
	// forceRefresh always builds a new one. An existing gallery adapter first has its rows cleared
	// and is then notified.
	public void updateListFormat(boolean forceRefresh, SettingsActivity.ViewStyle listFmt) {
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
		switch (listFmt) {
		case LIST:
			if (reviews != null) {
				if (!forceRefresh) {
					if (listAdapter == null) {
						listAdapter = new ReviewListAdapter(
								getActivity());
						listView.setAdapter(listAdapter);
					} else
						listAdapter.notifyDataSetChanged();
				} else {
					listAdapter = new ReviewListAdapter(
							getActivity());
					listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
				}
			}
			break;
		case GALLERY:
			if (reviews != null) {
				if (!forceRefresh) {
					if (galleryAdapter == null) {
						galleryAdapter = new PlaceGalleryAdapter(getActivity());
						listView.setAdapter(galleryAdapter);
					} else {
						galleryAdapter.clearRows();
						galleryAdapter.notifyDataSetChanged();
					}
				} else {
					galleryAdapter = new PlaceGalleryAdapter(getActivity());
					listView.setAdapter(galleryAdapter);
				}
			}
			break;
		}
	}

	// Pops through the fragment manager; onResume calls this when no activity is attached.
	public void closeFragment() {
		getFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		refreshReviews();
	}

	@Override
	public void onLoadMore() {
		loadMoreReviews();
	}
	
	// Stops both the refresh and the load-more state of the list; onResume calls it on every
	// resume after the first.
	public void resetListView(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The stored int code is mapped back to a ViewStyle, with LIST's code as the default when
		// the key is missing.
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		this.placeListFormat = SettingsActivity.ViewStyle.get(preferences.getInt(getResources()
				.getString(R.string.pref_key_placelist_format), SettingsActivity.ViewStyle.LIST
				.getCode()));
		
		super.onActivityCreated(savedInstanceState);
		// listView is assigned in onCreateView, which Android runs before onActivityCreated.
		listView.setXListViewListener(this);
		if (AppActions.isNetworkAvailable(getActivity())) {
			// firstLoad is still true here, so an offline first load reports
			// FirstLoadData_NetworkUnavailable. The list listener is attached either way, so a
			// later pull can load once the network is up.
			loadReviews(firstLoad);
		} else
			showNetworkError("FirstLoadData_NetworkUnavailable");

		// A numeric placeId such as "12" sets the category filter. A non-numeric or null id makes
		// parseInt throw, so the filter is cleared instead.
		try {
			Integer.parseInt(placeId);
			PoiFilterPrefs.setCategory(getActivity(), placeId);
		} catch (Exception e) {
			PoiFilterPrefs.clearCategory(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_placereviewlist,
				container, false);
		writeReviewButton = (ImageButton) view
				.findViewById(R.id.writeReviewButton);
		loadingBar = (YoCircularLoadingProgressBar) view
				.findViewById(R.id.progressbar_circular);
		bodyLayout = (RelativeLayout) view.findViewById(R.id.bodyLayout);

		// Shows the loading indicator before any data arrives.
		refreshUi(true);

		// Reads the display size in pixels so that thumbnail sizes follow the screen width.
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		halfScreenWidth = size.x / 2;
		thumbnailHeight = halfScreenWidth;

		// The fetch thread receives the fragment itself.
		new ReviewFetchThread(this).start();

		writeReviewButton.setBackgroundColor(Color.TRANSPARENT);
		writeReviewButton.setOnClickListener(new WriteReviewClickListener(this));

		listView = (CheckinXListView) view.findViewById(R.id.placereviewlist);
		// Enables load-more so the list can trigger onLoadMore.
		listView.setPullLoadEnable(true);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
			closeFragment();
		} else {
			// On every resume after the first, the list's refresh and load-more states are
			// stopped. If no refresh has happened yet, the fragment removes itself and pops its
			// entry.
			if (!firstResume) {
				resetListView();
				if (firstLoad) {
					// The removal and the pop by name both apply only while firstLoad is true,
					// that is, before any refresh; the pop matches the back stack entry named
					// "PlaceReviewListFragment".
					getFragmentManager().beginTransaction().remove(this)
							.commit();
					getFragmentManager().popBackStack(
							"PlaceReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
			// Set after the check, so only the very first resume skips the reset.
			firstResume = false;
		}
	}

	// Shows two places per row. A null side is made INVISIBLE rather than GONE, so it keeps its
	// layout space and the other item stays at half width. rows starts empty, and clearRows only
	// removes entries.
	class PlaceGalleryAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<GalleryRowData> rows;

		/**
		 * One gallery row; either side may be null, and a null side is hidden in getView.
		 */
		private class GalleryRowData {
			private Place left, right;

			public Place getLeft() {
				return left;
			}

			public Place getRight() {
				return right;
			}
		}

		public PlaceGalleryAdapter(Context context) {
			super();
			this.rows = new ArrayList<GalleryRowData>();
			this.context = context;
		}

		/**
		 * Scales the bitmap to the image view and then crops it to the view; these two calls round
		 * no corners.
		 */
		public Bitmap roundBitmap(ImageView image, Bitmap bitmap){
			return BitmapUtil.cropToView(
                    BitmapUtil.scaleToView(bitmap, image), image);
		}
		
		public void clearRows() {
			this.rows.clear();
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
			return position;
		}

		/**
		 * Keeps the last ImageLoadTask for this cell so that a recycled view cancels the earlier
		 * download before starting a new one.
		 */
		class GalleryItemHolder {
			ImageLoadTask loadTask;
			ImageView photo;
			TextView title;
			RatingBar rating;
		}

		class GalleryRowHolder {
			View leftView;
			View rightView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			GalleryRowHolder rowHolder;
			GalleryItemHolder leftHolder, rightHolder;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row stores its GalleryRowHolder as the row tag and a GalleryItemHolder as
			// each side's tag; a recycled row reads the same chain of tags back.
			if (convertView == null) {
				rowView = inflater.inflate(
						R.layout.placelist_gallery_rowitem, null, false);
				rowHolder = new GalleryRowHolder();
				rowHolder.leftView = rowView.findViewById(R.id.include_leftitem);
				rowHolder.rightView = rowView.findViewById(R.id.include_rightitem);
				rowView.setTag(rowHolder);

				leftHolder = new GalleryItemHolder();
				leftHolder.title = (TextView) rowHolder.leftView
						.findViewById(R.id.placeTitle);
				leftHolder.photo = (ImageView) rowHolder.leftView
						.findViewById(R.id.imgPlacePhoto);
				leftHolder.rating = (RatingBar) rowHolder.leftView
						.findViewById(R.id.placeRating);

				rowHolder.leftView.setTag(leftHolder);

				rightHolder = new GalleryItemHolder();
				rightHolder.title = (TextView) rowHolder.rightView
						.findViewById(R.id.placeTitle);
				rightHolder.photo = (ImageView) rowHolder.rightView
						.findViewById(R.id.imgPlacePhoto);
				rightHolder.rating = (RatingBar) rowHolder.rightView
						.findViewById(R.id.placeRating);

				rowHolder.rightView.setTag(rightHolder);
			} else {
				rowView = convertView;
				rowHolder = (GalleryRowHolder) convertView.getTag();
				leftHolder = (GalleryItemHolder) rowHolder.leftView.getTag();
				rightHolder = (GalleryItemHolder) rowHolder.rightView.getTag();
			}

			if (rows.get(position).getLeft() == null)
				rowHolder.leftView.setVisibility(View.INVISIBLE);
			else {
				rowHolder.leftView.setVisibility(View.VISIBLE);
				// Cancelling means a slower earlier task cannot paint the wrong place, because
				// showImage drops the results of cancelled tasks.
				if (leftHolder.loadTask != null)
					leftHolder.loadTask.cancel(true);
				// Uses the icon URL first, and otherwise the first detail image. If neither yields
				// a URL, no task starts and the view keeps its previous image.
				Photo leftPhoto = rows.get(position).getLeft().getIcon();
				if (leftPhoto != null) {
					final String photoUrl = leftPhoto.getUrl();
					if (photoUrl != null) {
						leftHolder.photo
								.setImageResource(R.drawable.img_loading_small);
						leftHolder.loadTask = new ImageLoadTask(leftHolder.photo);
						leftHolder.loadTask.execute(photoUrl);
					}
				} else {
					List<Photo> images = rows.get(position).getLeft().getDetails().getImages();
					if (images != null && !images.isEmpty() && images.get(0) != null) {
						final String photoUrl = images.get(0).getUrl();
						if (photoUrl != null) {
							leftHolder.photo
									.setImageResource(R.drawable.img_loading_small);
							leftHolder.loadTask = new ImageLoadTask(leftHolder.photo);
							leftHolder.loadTask.execute(photoUrl);
						}
					}
				}
				String title = rows.get(position).getLeft().getTitle();
				leftHolder.title
						.setText(title != null ? title : "");
				Double rating = rows.get(position).getLeft()
						.getAverageRating();
				// A null rating leaves the bar at whatever value the recycled view last showed.
				if (rating != null)
					leftHolder.rating.setRating((float) rating.doubleValue());

				rowHolder.leftView
						.setOnClickListener(new NoopClickListener(this));
			}

			// The right side follows the same steps as the left.
			if (rows.get(position).getRight() == null)
				rowHolder.rightView.setVisibility(View.INVISIBLE);
			else {
				rowHolder.rightView.setVisibility(View.VISIBLE);
				if (rightHolder.loadTask != null)
					rightHolder.loadTask.cancel(true);
				Photo rightPhoto = rows.get(position).getRight().getIcon();
				if (rightPhoto != null) {
					final String photoUrl = rightPhoto.getUrl();
					if (photoUrl != null) {
						rightHolder.photo
								.setImageResource(R.drawable.img_loading_small);
						rightHolder.loadTask = new ImageLoadTask(rightHolder.photo);
						rightHolder.loadTask.execute(photoUrl);
					}
				} else {
					List<Photo> images = rows.get(position).getRight().getDetails().getImages();
					if (images != null && !images.isEmpty() && images.get(0) != null) {
						final String photoUrl = images.get(0).getUrl();
						if (photoUrl != null) {
							rightHolder.photo
									.setImageResource(R.drawable.img_loading_small);
							rightHolder.loadTask = new ImageLoadTask(rightHolder.photo);
							rightHolder.loadTask.execute(photoUrl);
						}
					}
				}
				String title = rows.get(position).getRight().getTitle();
				rightHolder.title
						.setText(title != null ? title : "");
				Double rating = rows.get(position).getRight()
						.getAverageRating();
				if (rating != null)
					rightHolder.rating.setRating((float) rating.doubleValue());
				rowHolder.rightView
						.setOnClickListener(new NoopClickListener2(this));
			}

			return rowView;
		}

		// Loads a photo from its URL into the image view, caching decoded bitmaps by URL
		class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
			private String url;
			/**
			 * Held weakly, so a pending task does not keep a recycled or destroyed view in memory.
			 */
			private final WeakReference<ImageView> imageRef;

			public ImageLoadTask(ImageView img) {
				this.imageRef = new WeakReference<ImageView>(img);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				return decodeImage(params);
			}

			/**
			 * Reads the map only while holding its lock, because several tasks may run at once.
			 */
			private boolean isCached(String key) {
				synchronized (bitmapCache) {
					return bitmapCache.containsKey(key);
				}
			}

			/**
			 * On a miss the image is decoded with createDecodeOptions(2), the stream is closed in
			 * a finally block, and the bitmap is fitted to the view and cached. On a hit the
			 * cached bitmap is returned. Exceptions other than OutOfMemoryError are ignored, and
			 * the bitmap is returned as it stood at that point.
			 */
			protected Bitmap decodeImage(String... params) {
				url = params[0];
				Bitmap bitmap = null;

				if (bitmapCache == null || !isCached(url)) {
					try {
						BitmapFactory.Options options = BitmapUtil
                                .createDecodeOptions(2);
						InputStream in = new URL(url).openStream();
						try {
							bitmap = BitmapFactory.decodeStream(in, null, options);
						} finally {
							in.close();
						}
						// May be null if the view has already been collected; it is passed to
						// roundBitmap as it is.
						ImageView imageView = imageRef.get();
						bitmap = roundBitmap(imageView, bitmap);
						synchronized (bitmapCache) {
							bitmapCache.put(url, bitmap);
						}
					} catch (OutOfMemoryError o) {
						// fall back to the image loader when decoding runs out of memory
						try {
							// On OutOfMemoryError, Picasso loads the image straight into the view,
							// and its blocking get() fetches a copy for the cache. The local
							// bitmap stays as it was, so showImage may receive null.
							Picasso.with(getActivity()).load(url).into(imageRef.get());
							if (bitmapCache != null) {
								try {
									Bitmap loaded = Picasso.with(
											getActivity())
											.load(url)
											.get();
									synchronized (bitmapCache) {
										bitmapCache.put(url, loaded);
									}
								} catch (IOException e) {
								}
							}
						} catch (Exception | OutOfMemoryError e1) {
						}
					} catch (Exception e) {
					}
				} else {
					synchronized (bitmapCache) {
						bitmap = bitmapCache.get(url);
					}
				}

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap b) {
				showImage(b);
			}

			/**
			 * A cancelled task's bitmap is discarded, and nothing is set when the bitmap or the
			 * view is gone.
			 */
			protected void showImage(Bitmap b) {
				if (this.isCancelled()) {
					b = null;
				}

				if (imageRef != null && b != null) {
					final ImageView imageView = imageRef.get();
					if (imageView != null) {
						imageView.setImageBitmap(b);
					}
				}
			}
		}
	}

	// Binds one row per entry of the static reviews list, reading it under its lock: author and
	// photo, relative time, rating, average price, like state, attachment thumbnails and shortened
	// text.
	class ReviewListAdapter extends BaseAdapter {
		final PlaceReviewListFragment owner = PlaceReviewListFragment.this;
		private Context context;

		public ReviewListAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Every thumbnail gets a TagsClickListener that carries the whole array of attachment
		 * URLs.
		 */
		private void bindPhotoClick(View view, String[] attachments,
				Context context) {
			TagsClickListener photoClick = new TagsClickListener(this,
					attachments);
			view.setOnClickListener(photoClick);
		}

		/**
		 * Scales the bitmap to the view, crops it to the view and then rounds its corners with the
		 * given radius.
		 */
		public Bitmap roundBitmapWithRadius(ImageView image, Bitmap bitmap, int radius){
			return BitmapUtil.roundCorners(
                    BitmapUtil.cropToView(
                    		BitmapUtil.scaleToView(bitmap, image),
                    		image), radius);
		}
		
		/**
		 * Locks the adapter, does nothing while detached, and shows the login screen without a
		 * valid session; otherwise it starts a LikeRequestThread2 with the like flag and the
		 * index.
		 */
		final synchronized void requestReviews(boolean like, int index) {
			if (getActivity() != null) {
				if (!AuthManager.getInstance().isSessionValid(getActivity())) {
					((NewMainActivity) getActivity())
							.showLoginScreen();
				} else {
					(new LikeRequestThread2(this, like, index)).start();
				}
			}
		}

		/**
		 * Locks reviews so the size is read consistently with the other readers.
		 */
		@Override
		public int getCount() {
			int sz = 0;
			synchronized (reviews) {
				sz = reviews.size();
			}
			return sz;
		}

		@Override
		public Object getItem(int index) {
			Object item = null;
			synchronized (reviews) {
				item = reviews.get(index);
			}
			return item;
		}

		@Override
		public long getItemId(int index) {
			long id = 0;
			synchronized (reviews) {
				id = reviews.get(index).getId();
			}
			return id;
		}

		class ReviewViewHolder {
			RelativeLayout contentView;
			TextView username;
			ImageView userPhoto;
			RelativeLayout likeLayout;
			TextView likeCount;
			// set once the like click listener has been bound to this row
			String likeMarker;
			TextView timeText;
			TextView content;
			TextView readMore;
			RatingBar ratingBar;
			ReviewImageScrollView attachments;
			TextView avgPrice;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			ReviewViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				rowView = inflater.inflate(R.layout.placereviewlist_item, null,
						false);
				holder = new ReviewViewHolder();

				holder.username = (TextView) rowView
						.findViewById(R.id.placereview_username);
				holder.content = (TextView) rowView
						.findViewById(R.id.placereviewcontent);
				holder.readMore = (TextView) rowView
						.findViewById(R.id.readMore);
				holder.timeText = (TextView) rowView
						.findViewById(R.id.reviewTime);
				holder.userPhoto = (ImageView) rowView
						.findViewById(R.id.placereviewlist_userphoto);
				holder.attachments = (ReviewImageScrollView) rowView
						.findViewById(R.id.placereviewAttachment);
				holder.ratingBar = (RatingBar) rowView
						.findViewById(R.id.placereviewPlaceRating);
				holder.contentView = (RelativeLayout) rowView
						.findViewById(R.id.contentview);
				holder.likeLayout = (RelativeLayout) rowView
						.findViewById(R.id.reviewLikeLayout);
				holder.likeCount = (TextView) rowView
						.findViewById(R.id.review_like_count);
				holder.likeMarker = null;
				holder.avgPrice = (TextView) rowView
						.findViewById(R.id.reviewPlaceAvgPrice);

				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ReviewViewHolder) rowView.getTag();
			}
			// Any exception during binding is caught and ignored, and the row is returned with
			// whatever was bound up to that point.
			try {
				synchronized (reviews) {
					// A position past the end means the list has shrunk; the else branch then
					// removes the fragment.
					if (position < reviews.size()) {
						Review review = reviews.get(position);
						User user = review.getUser();
						holder.contentView.setOnClickListener(new UserProfileClickListener(
								this, user));

						final RelativeLayout contentView = holder.contentView;
						final Photo photo = user.getPhoto();
						// load user photo
						if (photo != null) {
							String uri = photo.getUrl();
							if (uri != null) {
								// Users without a photo URL, or without any photo, get the
								// no-photo drawable, fitted to the view and rounded with radius 7.
								RoundedTransformation transformation = new RoundedTransformation(7, 0);
								Picasso.with(context).load(uri)
										.placeholder(R.drawable.img_loading_small_f001)
										.transform(transformation)
										.fit().into(holder.userPhoto);
							} else {
								Bitmap bitmap = BitmapFactory
										.decodeResource(
												getResources(),
												R.drawable.img_placelistitem_nophoto);
								bitmap = roundBitmapWithRadius(holder.userPhoto, bitmap, 7);
								holder.userPhoto.setImageBitmap(bitmap);
							}
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(),
									R.drawable.img_placelistitem_nophoto);
							bitmap = roundBitmapWithRadius(holder.userPhoto, bitmap, 7);
							holder.userPhoto.setImageBitmap(bitmap);
						}

						final String username = user.getUsername();
						final String fullName = user.getFullName();
						// The full name is preferred, and the username is shown only when no full
						// name is set.
						final String usernametoDisplay = (fullName != null ? fullName
								: username);
						holder.username.setText(usernametoDisplay);

						// load review time
						{
							Date reviewTime = review.getPublished();
							SimpleDateFormat ft = new SimpleDateFormat(
									"yyyy/MM/dd");

							// Worked cases: 30 hours ago is over 24, so the date is shown as
							// yyyy/MM/dd. 5 h 10 min gives "5 " plus the hour-ago text. 45 minutes
							// gives hour 0, so "45 " plus the minute-ago text. Exactly 24 hours is
							// not over 24 and shows as "24" hours.
							Calendar today = Calendar.getInstance();
							long nowMilisecond = today.getTimeInMillis();
							today.setTime(reviewTime);
							long postedMilisecond = today.getTimeInMillis();
							long timefromNow = nowMilisecond
									- postedMilisecond;
							// The modulo 60 matters only below one hour, where it equals the total
							// number of minutes.
							long minFromNow = (timefromNow / (60 * 1000)) % 60;
							long hourFromNow = timefromNow / (60 * 60 * 1000);
							if (hourFromNow > 24)
								holder.timeText.setText(ft.format(reviewTime));
							else if (hourFromNow >= 1) {
								holder.timeText
										.setText(hourFromNow
												+ " "
												+ getResources()
														.getString(
																R.string.str_newsfeed_hour_ago));
							} else {
								holder.timeText
										.setText(minFromNow
												+ " "
												+ getResources()
														.getString(
																R.string.str_newsfeed_min_ago));
							}
						}

						// load content
						int rating = review.getRating();
						holder.ratingBar.setRating(rating);

						Integer cost = review.getAveragePrice();
						if (cost != null) {
							// getString fills the resource's format argument with cost.
							holder.avgPrice.setText(String.format(getResources()
									.getString(R.string.str_avgprice, cost)));
							holder.avgPrice.setVisibility(View.VISIBLE);
						} else {
							holder.avgPrice.setVisibility(View.GONE);
						}

						Integer like = review.getNumberOfLikes();
						Boolean canBeLiked = review.isCanBeLiked();
						final TextView likeCountView = holder.likeCount;
						final RelativeLayout likeLayoutView = holder.likeLayout;

						if (like != null) {
							holder.likeCount.setText(like.intValue() + "");
						}
						boolean like_flag = review.isCanBeLiked();
						if (like != null && canBeLiked != null) {
							// The empty-string marker records that the row has a like listener.
							// Background and click listener are set on every bind, so they follow
							// the review currently shown.
							{
								holder.likeMarker = "";
								if (like_flag) {
									holder.likeLayout
											.setBackgroundResource(R.drawable.userprofile_unlike_button);
								} else {
									holder.likeLayout
											.setBackgroundResource(R.drawable.userprofile_like_button);
								}
								// The listener receives the review, its flag and both views, so it
								// can update the count and the background after a like.
								LikeClickListener2 likeClick = new LikeClickListener2(
										this, review, canBeLiked,
										likeCountView, likeLayoutView);

								holder.likeLayout.setOnClickListener(likeClick);
								holder.likeCount.setOnClickListener(likeClick);
							}
						}
						
						
						// load attachment
						List<String> attachments = review.getAttachmentsUrl();
						// addPhoto inserts at the front, so reversing first restores the order:
						// [a, b, c] becomes [c, b, a], and the views end up as a, b, c.
						if (attachments.size() > 0) {
							Collections.reverse(attachments);
							// make attachment view visible first
							holder.attachments.setVisibility(View.VISIBLE);
						} else {
							holder.attachments.setVisibility(View.GONE);
						}
						// clear the previous images before adding the current ones
						if (holder.attachments != null)
							holder.attachments.clearPhotos();

						for (int i = 0; i < attachments.size(); i++) {
							String uri = attachments.get(i);
							Uri u = Uri.parse(uri);

							LayoutInflater inf = (LayoutInflater) getActivity()
									.getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View photoThumb = inf.inflate(
									R.layout.view_placereviewlist_photo, null,
									false);
							RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							// A single attachment discards the first inflated view and uses the
							// full-page layout at match-parent width.
							if (attachments.size() == 1) {
								photoThumb = inf
										.inflate(
												R.layout.view_placereviewlist_photo_allpage,
												null, false);
								param = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);

							}
							photoThumb.setLayoutParams(param);

							holder.attachments.addPhoto(u, photoThumb);
							// load photo
							ImageView thumbnail = (ImageView) holder.attachments
									.findViewById(R.id.placeReviewListImgAttachment);
							// Every branch requests a center-cropped image of halfScreenWidth by
							// thumbnailHeight.
							if (attachments.size() == 1) {
								if (contentView.getWidth() < 300) {
									DisplayMetrics displaymetrics = new DisplayMetrics();
									getActivity().getWindowManager()
											.getDefaultDisplay().getMetrics(
													displaymetrics);
									Picasso.with(context).load(uri)
											.resize(halfScreenWidth, thumbnailHeight)
											.centerCrop().into(thumbnail);

								} else {
									Picasso.with(context).load(uri)
											.resize(halfScreenWidth, thumbnailHeight)
											.centerCrop().into(thumbnail);
								}
							} else {
								Picasso.with(context).load(uri)
										.resize(halfScreenWidth, thumbnailHeight)
										.centerCrop().into(thumbnail);
							}

							// bind action click
							if (getActivity() != null) {
								// Rebuilt from the full list on every pass, so each thumbnail's
								// listener gets all URLs in the reversed order.
								attachmentUrls = new String[attachments.size()];
								attachments.toArray(attachmentUrls);
								bindPhotoClick(photoThumb, attachmentUrls,
										getActivity());
							}
						}
						
						

						// read more content
						String userReview = review.getText();
						// Hidden by default. Text over 100 characters, for example 150, shows its
						// first 100 characters plus "...", and the read-more listener keeps the
						// full text.
						holder.readMore.setVisibility(View.GONE);
						if (holder.content != null) {
							if (userReview != null && userReview.length() > 100) {
								final String fullText = userReview;
								userReview = userReview.substring(0, 100)
										+ "...";
								holder.readMore.setText(getResources()
										.getString(R.string.str_readmore));
								final TextView content = holder.content;
								holder.content
										.setText(userReview != null ? userReview
												: "");
								final TextView readMore = holder.readMore;
								holder.readMore
										.setOnClickListener(new ShowFullTextClickListener(
												this, content, fullText,
												readMore));
								holder.readMore.setVisibility(View.VISIBLE);
							} else {
								holder.content
										.setText(userReview != null ? userReview
												: "");
							}
						}

						rowView.setOnClickListener(new EmptyClickListener3(
								this));

					} else {
						// Removes the fragment and pops its named entry, but only while it is
						// attached and resumed.
						if (getActivity() != null && isResumed()) {
							getFragmentManager().beginTransaction()
									.remove(PlaceReviewListFragment.this)
									.commit();
							getFragmentManager()
									.popBackStack(
											"PlaceReviewListFragment",
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
				}
			} catch (Exception e) {

			}
			return rowView;
		}

	}

	// A horizontal strip of thumbnails that keeps a list of URIs in the same order as its child
	// views.
	public static class ReviewImageScrollView extends HorizontalScrollView {
		private LinearLayout contentList;
		private List<Uri> photos = new ArrayList<Uri>();

		public ReviewImageScrollView(Context context) {
			super(context);
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Over-scroll is turned off only in the constructor used for XML inflation, and only
			// on API level 9 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				setOverScrollMode(OVER_SCROLL_NEVER);
		}

		public ReviewImageScrollView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Looked up on first use by addPhoto, so the inner layout must exist by then.
		 */
		public void findContentList() {
			contentList = (LinearLayout) findViewById(R.id.placereviewContentList);
		}

		// inserts the photo view and its uri at the front
		public void addPhoto(Uri photoUrl, View photoView) {
			if (contentList == null) {
				findContentList();
			}
			// Both inserts use index 0, so photos.get(i) always matches child i of contentList.
			contentList.addView(photoView, 0);
			photos.add(0, photoUrl);
		}

		/**
		 * Views and their uris are removed, so getCurrentImageCount counts only the photos
		 * currently shown.
		 */
		public void clearPhotos() {
			// contentList stays null until the first addPhoto, yet the URI list is cleared either
			// way.
			if (contentList != null) {
				contentList.removeAllViews();
			}
			photos.clear();
		}

		public int getCurrentImageCount() {
			return photos.size();
		}

		/**
		 * Returns the internal list itself, so callers see later adds and clears.
		 */
		public List<Uri> getPhotos() {
			return photos;
		}
	}

}
