/*
 * Shows a list of places in one of two layouts: a list with one place per row, or a gallery with
 * two places per row. Each category keeps its places in a static list (popular, trending, nearby,
 * keywords, review). currentPlaces points at one of these lists, and both adapters read from it.
 * Loader threads are started with this fragment and are fed by the list's pull-to-refresh and
 * load-more callbacks. A static URL-keyed bitmap cache and a static loader-thread slot are shared
 * by every instance. onCreateView wires the views, onActivityCreated reuses cached data or starts
 * a load, onPause stops the loader, and onDestroy releases banners and this key's cached list.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.newversion.R;
import com.vpadn.ads.VpadnBanner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.UserSessionPrefs;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;
import lib.util.db.PlaceCategoryDb;

import ui.custom.MapFragment;
import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

/**
 * The framework re-creates fragments through the public no-argument constructor. A fragment
 * rebuilt that way gets none of the category, key, keyword, args or mode values that the other
 * constructors set.
 */
@SuppressLint("ValidFragment")
public class PlaceListFragment extends BaseFragment implements XListView.XListViewListener {
	private TextView titleView;
	private RelativeLayout adLayout;
	/**
	 * These adapters are shared by all instances. applyDisplayType reuses them when this instance
	 * has no adapter of its own. clearCache and onDestroy set them to null once every static place
	 * list is null.
	 */
	public static GalleryAdapter galleryAdapter;
	public static PlaceListAdapter listAdapter;
	private PlaceListAdapter listAdapterInstance;
	private GalleryAdapter galleryAdapterInstance;
	/**
	 * The adapters read this list and lock on it while they do. onActivityCreated points it at the
	 * static list that matches categoryKey or mode. GalleryAdapter locks on it in its constructor,
	 * so it must be non-null before a gallery adapter is built.
	 */
	static List<Place> currentPlaces = null;
	static List<Place> popularPlaces = null;
	static List<Place> trendingPlaces = null;
	static List<Place> nearbyPlaces = null;
	static List<Place> keywordPlaces = null;
	static List<Place> reviewPlaces = null;
	/**
	 * Holds decoded bitmaps keyed by URL and is guarded by locking on the map itself. It is
	 * cleared by every constructor except the no-argument one, on every applyDisplayType call, and
	 * when all static place lists become null.
	 */
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private TextView searchTextView;
	private YoCircularLoadingProgressBar progressBar;
	/**
	 * Saved in onPause from the first visible row and restored in onResume with
	 * setSelectionFromTop.
	 */
	private int scrollPosition = 0;
	private TextView searchButton, mapButton, filterButton;
	private XListView listView;
	private LayoutInflater inflater;
	SettingsActivity.ViewStyle displayType = null;
	ImageView listTypeButton;
	/**
	 * There is one static slot for the current refresh or load-more thread. onPause and
	 * onActivityCreated interrupt whatever thread is stored here, even one started by another
	 * instance.
	 */
	private static Thread loadThread;
	private String keyword;
	String categoryName = "";
	String category = "popular";
	/**
	 * Stays true until reloadData runs. If a later onResume still finds it true, the fragment
	 * removes itself and pops its back-stack entry.
	 */
	boolean reloadRequested = true;
	boolean loadFinished = false;
	/**
	 * True until the first onResume finishes, so the refresh and removal branch in onResume runs
	 * only from the second resume onward.
	 */
	private boolean resumedOnce = true;
	private boolean showThumbnails = true;
	/**
	 * When true and the network is available, onActivityCreated shows the static list for the key
	 * instead of starting a load.
	 */
	boolean hasCachedData = false;
	int pageNumber = 0;
	boolean visible = true;
	private Bundle args = null;
	VpadnBanner banner = null;
	List <VpadnBanner> banners = new ArrayList<VpadnBanner>();
	Object payload;
	SharedPreferences prefs;
	String categoryKey;
	PlacesApi.EntryType mode;
	boolean showAsList;
	/**
	 * Holds 1-based row numbers that carry an ad slot. Row index p gets one when the list contains
	 * p+1. For example, a stored 5 puts a banner in the row at index 4.
	 */
	List<Integer> adPositions = new ArrayList<Integer>();
	

	/**
	 * Sets only the mode. category keeps "popular", categoryKey stays null, and the image cache is
	 * left untouched.
	 */
	public PlaceListFragment() {
		super();
		this.mode = PlacesApi.EntryType.NORMAL;
	}


	public PlaceListFragment(String category, String categoryKey) {
		super();
		this.categoryKey = categoryKey;
		this.category = category;
		this.mode = PlacesApi.EntryType.NORMAL;
		synchronized (imageCache) { imageCache.clear(); }
	}
	
	public PlaceListFragment(String category, String categoryKey, String keyword) {
		super();
		this.categoryKey = categoryKey;
		this.category = category;
		this.keyword = keyword;
		this.mode = PlacesApi.EntryType.NORMAL;
		synchronized (imageCache) { imageCache.clear(); }
	}
	
	/**
	 * Records the list-style flag and the caller's payload alongside the category pair, and clears
	 * the shared image cache.
	 */
	public PlaceListFragment(String title, String category, String categoryKey, boolean showAsList, Object userData) {
		super();
		this.showAsList = showAsList;
		this.payload = userData;
		this.categoryKey = categoryKey;
		this.category = category;
		this.mode = PlacesApi.EntryType.NORMAL;
		synchronized (imageCache) { imageCache.clear(); }
	}
	
	/**
	 * categoryKey comes from the "categories" argument, or falls back to category. When params is
	 * null, categoryKey stays null, and clearCache and onDestroy then take the mode branch.
	 */
	public PlaceListFragment(String category, String categoryName, boolean showAsList, Bundle params) {
		super();
		this.categoryName = categoryName;
		this.category = category;
		this.mode = PlacesApi.EntryType.NORMAL;
		synchronized (imageCache) { imageCache.clear(); }
		args = params;
		if (args != null) {
			if (args.containsKey("categories")) {
				this.categoryKey = args.getString("categories");
			} else {
				this.categoryKey = category;
			}
		}
	}

	/**
	 * Used for the REVIEW and CHECKIN entry flows. categoryKey stays null here, and onCreateView
	 * later fills it with a localized title. The null check guards the static cache before
	 * clearing it.
	 */
	public PlaceListFragment(PlacesApi.EntryType mode) {
		super();
		this.mode = mode;
		if (imageCache != null) {
			synchronized (imageCache) { imageCache.clear(); }
		}
	}


	/**
	 * Takes the search path only when args holds a "searchWord" of at least one character. A
	 * missing or empty word, such as "", goes to fetchFromApi.
	 */
	private void loadPlaces(boolean reload) {
		String searchWords = null;
		if(args != null && args.getString("searchWord") != null && args.getString("searchWord").length()>=1){
			searchWords = args.getString("searchWord");
		}
		if (searchWords == null) {
			fetchFromApi(reload);
		} else {
			searchPlaces(reload);
		}
	}

	/**
	 * loadFinished is reset before the thread starts so the loader can mark completion. Offline,
	 * the error key depends on reload: true reports the first-load key, false the reload key.
	 */
	private void fetchFromApi(boolean reload) {
		loadFinished = false;
		if (AppActions.isNetworkAvailable(getActivity())) {
			loadThread = new PlaceListRefreshThread(this, reload);
			loadThread.start();
		} else {
			if (reload) {
				showNetworkError("FirstLoadData_NetworkUnavailable");
			} else {
				showNetworkError("Reload_NetworkUnavailable");
			}
		}
	}

	/**
	 * Starts a search thread only when the network is available. Offline it returns without
	 * showing an error or stopping the list's refresh indicator.
	 */
	private void searchPlaces(boolean reload) {
		if (AppActions.isNetworkAvailable(getActivity())) { 
			new PlaceSearchThread(this).start();
		}
	}

	/**
	 * The flag is cleared before it is passed, so loadPlaces receives false here. An offline
	 * pull-to-refresh therefore reports "Reload_NetworkUnavailable".
	 */
	private void reloadData() {
		this.reloadRequested = false;
		loadPlaces(reloadRequested);
	}

	/**
	 * Runs from the list's load-more callback. It chooses between two loader threads by comparing
	 * categoryKey against "keywords".
	 */
	private void loadMore() {
		if (categoryKey != "keywords") {
			loadMorePlaces();
		} else {
			loadMoreKeywords();
		}
	}

	/**
	 * The thread is kept in the static loadThread so that onPause or a later onActivityCreated can
	 * interrupt it.
	 */
	private void loadMorePlaces() {
		loadFinished = false;
		if (AppActions.isNetworkAvailable(getActivity())) {	
			loadThread = new PlaceLoadMoreThread(this);
			loadThread.start();
		} else {
			showNetworkError("LoadMore_NetworkUnavailable");
		}
	}


	/**
	 * This thread is not stored in loadThread, so onPause does not interrupt it. Offline, nothing
	 * happens and no error is shown.
	 */
	private void loadMoreKeywords() {
		if (AppActions.isNetworkAvailable(getActivity())) {		
			new PlaceListLoadThread(this).start();
		}
	}

	/**
	 * Builds its rows once, in the constructor, as a snapshot of currentPlaces. Calling
	 * notifyDataSetChanged later redraws those same rows, and places added afterwards appear only
	 * when applyDisplayType builds a new adapter with reload true.
	 */
	class GalleryAdapter extends BaseAdapter {
		final PlaceListFragment fragment = PlaceListFragment.this;
		class GalleryViewHolder {
			TextView title;
			ImageView photo;
			RatingBar rating;
		}
		/**
		 * Loads one bitmap off the UI thread. The view is held weakly so a pending task does not
		 * keep it alive. The view's tag points at the newest task so that a recycled view accepts
		 * only the latest result.
		 */
		class ImageLoadTask extends AsyncTask {
		    private final WeakReference<ImageView> imageViewRef;
		    private String url;
		    public ImageLoadTask(ImageView imageView) {
		      imageViewRef = new WeakReference<ImageView>(imageView);
		      imageView.setTag(this);
		    }

		    /**
		     * Checks the shared cache first. On a miss it downloads the image, decodes it with
		     * BitmapUtil's options (argument 2), scales and crops it to the view, and caches the
		     * result. Ordinary exceptions are swallowed and nothing is cached; the method returns
		     * whatever bitmap was assigned before the failure, usually null.
		     */
		    protected Bitmap loadBitmap(String... params) {
			      Bitmap bitmap = null;
			      url = params[0];		
					
					Bitmap cached = null;
					synchronized (imageCache) {
						cached = imageCache.get(url);
					}
					if (cached != null) {
						bitmap = cached;
					} else {
						try {	
							// The finally block closes the stream even if decoding throws.
							InputStream in = new URL(url).openStream();
							try {
								bitmap = BitmapFactory.decodeStream(in, null, BitmapUtil.createDecodeOptions(2));
							} finally {
								in.close();
							}
				        	bitmap = applyTransform(imageViewRef.get(), bitmap);
				        	// The transformed bitmap is cached, so a later hit for the same URL
				        	// skips the transform but keeps the size fitted to the first view that
				        	// loaded it.
				        	synchronized (imageCache) { imageCache.put(url, bitmap); }
						} catch (Exception e) {
						} catch (OutOfMemoryError e) {
							// Fall back to the image loader when decoding runs out of memory.
							try {
								// On OutOfMemoryError, Picasso loads the URL straight into the
								// view, and a second, synchronous get() stores its bitmap in the
								// cache. This method still returns null in that case, so
								// showBitmap sets nothing.
								if(getActivity()!=null){
									com.squareup.picasso.Picasso.with(getActivity()).load(url).into(imageViewRef.get());								
									if(imageCache !=null){
										Bitmap fetched = com.squareup.picasso.Picasso.with(getActivity()).load(url).get();
										synchronized (imageCache) { imageCache.put(url, fetched); }
									}
								} 
							} catch (IOException e1) { 
							} catch (Exception e1){
							} catch (OutOfMemoryError e1){
							}			
						}					
					}
			return bitmap;
		    }
		    protected void showBitmap(Bitmap bitmap) {
		        // The result is dropped if the task was cancelled, if the view was collected, or
		        // if the view's tag now names another task because the row was recycled.
		        if (isCancelled() || imageViewRef.get() == null || imageViewRef.get().getTag() != this) {
		        	bitmap = null;
		        }
		        if (imageViewRef != null && bitmap != null) {
		          final ImageView imageView = imageViewRef.get();
		          if (imageView != null) {	  
			        	imageView.setImageBitmap(bitmap);
		          }
		        }
		    }

			@Override
			protected Object doInBackground(Object... params) {
				// Every execute call in this file passes a String[], so the varargs array that
				// arrives here is that String[] and the cast succeeds. An Object[] array would
				// throw ClassCastException.
				return loadBitmap((String[])params);
			}
			@Override
			protected void onPostExecute(Object result) {
				showBitmap((Bitmap) result);
			}
		}

		/**
		 * Stored as the row's tag. Each half stores its own GalleryViewHolder as its tag, so
		 * recycled rows skip the findViewById calls.
		 */
		class RowContainer {
			View leftItem;
			View rightItem;
		}

		/* Represents a pair of row elements, which form a row by themselves. */
		private class RowPair {
			private Place left;
			private Place right;
			public RowPair(Place left, Place right) {
				this.left = left;
				this.right = right;
			}

			public Place getLeft() {
				return left;
			}

			public Place getRight() {
				return right;
			}
		}

		Context context;
		private ArrayList<RowPair> rows = new ArrayList<RowPair>(); 


		/**
		 * Pairs places by even index while holding the list lock. For example, 5 places give 3
		 * rows: (0,1), (2,3) and (4,null). A null currentPlaces throws here, which is why
		 * applyDisplayType checks for null first.
		 */
		public GalleryAdapter(Context c) {
			context = c;	
			synchronized (currentPlaces) {
				Place leftPlace;
				Place rightPlace;
				for (int i=0; i<currentPlaces.size(); i+=2) {
					leftPlace = currentPlaces.get(i);
					rightPlace = null;
					if ((i+1)<currentPlaces.size()) {
						rightPlace = currentPlaces.get(i+1);
					}
					rows.add(new RowPair(leftPlace, rightPlace));
				}
			}
		}

		/**
		 * Scales the bitmap to the view and then crops it to the view's bounds.
		 */
		public Bitmap applyTransform(ImageView v, Bitmap b) {
			return BitmapUtil.cropToView(BitmapUtil.scaleToView(b, v),v);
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
		 * Binds both halves of a recycled or new row. A null half is made INVISIBLE rather than
		 * GONE, so the remaining half keeps its width. Each half's image is chosen as icon first,
		 * then first detail photo, then a no-photo drawable.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row;
			GalleryViewHolder vh1;
			GalleryViewHolder vh2;
			RowContainer rc;
			Photo icon;
			Place place;
			// if it's not recycled, initialize some attributes
			if (convertView == null) {
				row = vi.inflate(R.layout.placelist_gallery_rowitem, null, false);
				rc = new RowContainer();
				rc.leftItem = row.findViewById(R.id.include_leftitem);
				rc.rightItem = row.findViewById(R.id.include_rightitem);
				row.setTag(rc);

				vh1 = new GalleryViewHolder();
				vh1.title = (TextView)rc.leftItem.findViewById(R.id.placeTitle);
				vh1.photo = (ImageView)rc.leftItem.findViewById(R.id.imgPlacePhoto);
				vh1.rating = (RatingBar)rc.leftItem.findViewById(R.id.placeRating);
				rc.leftItem.setTag(vh1);

				vh2 = new GalleryViewHolder();
				vh2.title = (TextView)rc.rightItem.findViewById(R.id.placeTitle);
				vh2.photo = (ImageView)rc.rightItem.findViewById(R.id.imgPlacePhoto);
				vh2.rating = (RatingBar)rc.rightItem.findViewById(R.id.placeRating);
				rc.rightItem.setTag(vh2);
			} else {
				row = convertView;
				rc = (RowContainer)row.getTag();
				vh1 = (GalleryViewHolder) rc.leftItem.getTag();
				vh2 = (GalleryViewHolder) rc.rightItem.getTag();
			}			
			
			if (rows.get(position).getLeft() == null) {
				rc.leftItem.setVisibility(View.INVISIBLE);
			} else {
				rc.leftItem.setVisibility(View.VISIBLE);
				// The tag is cleared before a new task may claim the view. When no task starts,
				// for instance because there is no URL, an older pending task fails the tag check
				// and cannot overwrite the no-photo image.
				vh1.photo.setTag(null);
				icon = null;
				// showThumbnails is never reassigned in this class, so the first detail photo is
				// used only when the place has no icon.
				if (showThumbnails) icon = rows.get(position).getLeft().getIcon();
				if (showThumbnails == true && icon != null) {
					String url = icon.getUrl();
					if (url != null) {
						vh1.photo.setImageResource(R.drawable.img_loading_small); 
						new ImageLoadTask(vh1.photo).execute(new String[]{url});	
					} else {
						vh1.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
					}
				} else {
				List<Photo> photos = rows.get(position).getLeft().getDetails().getImages();
				if (photos != null && !photos.isEmpty() && photos.get(0) != null) {
					String url = photos.get(0).getUrl();
					if (url != null) {
						vh1.photo.setImageResource(R.drawable.img_loading_small); 
						new ImageLoadTask(vh1.photo).execute(new String[]{url});	
					} else {
						vh1.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
					}
				} else {
					vh1.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
				}
				}
				place = rows.get(position).getLeft();
				String title = place.getTitle();
				vh1.title.setText(title != null ? title : "");
				Double rating = place.getAverageRating();
				if (rating != null) {
					vh1.rating.setRating( (float) rating.doubleValue() );
				}
				// Both click listeners receive the row position, not the place index. The left
				// half uses EvenItemClickListener and the right half uses OddItemClickListener.
				rc.leftItem.setOnClickListener(new EvenItemClickListener(this, position));
			}
			if (rows.get(position).getRight() == null) {
				rc.rightItem.setVisibility(View.INVISIBLE);                
			} else {
				rc.rightItem.setVisibility(View.VISIBLE);
				vh2.photo.setTag(null);
				icon = null;
				if (showThumbnails) icon = rows.get(position).getRight().getIcon();	
				if (showThumbnails == true && icon != null) {
					String url = icon.getUrl();
					if (url != null) {
						vh2.photo.setImageResource(R.drawable.img_loading_small); 
						new ImageLoadTask(vh2.photo).execute(new String[]{url});	
					} else {
						vh2.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
					}
				} else {
				List<Photo> photos = rows.get(position).getRight().getDetails().getImages();
				if (photos != null && !photos.isEmpty() && photos.get(0) != null) {
					String url = photos.get(0).getUrl();
					if (url != null) {
						vh2.photo.setImageResource(R.drawable.img_loading_small); 
						new ImageLoadTask(vh2.photo).execute(new String[]{url});	
					} else {
						vh2.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
					}
				} else {
					vh2.photo.setImageResource(R.drawable.img_placelistitem_nophoto);
				}
				}
				place = rows.get(position).getRight();
				String title = place.getTitle();
				vh2.title.setText(title != null ? title : "");
				Double rating = place.getAverageRating();
				if (rating != null) {
					vh2.rating.setRating( (float) rating.doubleValue() );
				}
				rc.rightItem.setOnClickListener(new OddItemClickListener(this, position));
			}			

			return row;
		}
	}

	/**
	 * Unlike the gallery adapter, this one reads currentPlaces on every call, so
	 * notifyDataSetChanged shows items appended to the list.
	 */
	class PlaceListAdapter extends BaseAdapter {
		final PlaceListFragment owner = PlaceListFragment.this;
		Context context;

		public PlaceListAdapter(Context c) {
			context = c;
		}
		class ItemViewHolder {
			TextView title;
			TextView subtitle;
			TextView distance;
			TextView categories;
			ImageView photo;
			RatingBar rating;
			RelativeLayout adItemLayout;
			VpadnBanner adBanner;
			TextView reviewCount;
		}

		
		/**
		 * Scales, crops and then rounds the corners with the given radius. It is used for the
		 * no-photo drawable so that it matches the radius-7 Picasso transform.
		 */
		public Bitmap applyRoundedTransform(ImageView v, Bitmap b, int round) {
			return BitmapUtil.roundCorners(BitmapUtil.cropToView(BitmapUtil.scaleToView(b, v), v), round);
		} 
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, which lets the adapter be attached before any data
			// exists.
			int count = 0;
			if (currentPlaces != null) {
				synchronized (currentPlaces) {
					count = currentPlaces.size();
				}
			}
			return count;
		}
		@Override
		public Object getItem(int position) {
			synchronized (currentPlaces) {
				return currentPlaces.get(position);
			}
		}
		@Override
		public long getItemId(int position) {
			long itemId = 0;
			synchronized (currentPlaces) {
				itemId = currentPlaces.get(position).getId();
			}
			return itemId;
		}

		/**
		 * Inflates or recycles a row and sets its ad slot. It then binds the place while holding
		 * the currentPlaces lock, so a loader thread that also locks the list cannot change it
		 * mid-bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ItemViewHolder h;
			View row;
			// if it's not recycled, initialize some attributes
			if (convertView == null) {
				h = new ItemViewHolder();
				row = vi.inflate(R.layout.placelist_item, null, false);
				h.adItemLayout = (RelativeLayout)row.findViewById(R.id.adItemLayout);
				h.title = (TextView)row.findViewById(R.id.placeTitle);
				h.subtitle = (TextView)row.findViewById(R.id.placeSubTitle);	
				h.distance = (TextView)row.findViewById(R.id.distance);
				h.reviewCount = (TextView)row.findViewById(R.id.place_uniqueReviews);
				h.categories = (TextView)row.findViewById(R.id.textview_placecategories);	
				h.photo = (ImageView)row.findViewById(R.id.imgPlacePhoto);
				h.rating = (RatingBar)row.findViewById(R.id.placeRating);
				h.adBanner = null;
				// A banner is added only when the ad container is empty. Each new banner is
				// recorded in banners so that onDestroy can call a() on it.
				if (adPositions.contains(position+1)) {
					if (h.adItemLayout.getChildCount() == 0) {
						h.adBanner = new VpadnBanner(getActivity(), "YOUR_VPADN_BANNER_ID", com.vpadn.ads.d.f, "TW");
						banners.add(h.adBanner);
						com.vpadn.ads.c_2 req = new com.vpadn.ads.c_2();
						req.a(true);
						h.adBanner.a(req);
						h.adItemLayout.addView(h.adBanner);
					}
					h.adItemLayout.setVisibility(View.VISIBLE);
				} else {
					h.adItemLayout.setVisibility(View.GONE);
				}
				row.setTag(h);
			} else {
				row = convertView;
				h = (ItemViewHolder)row.getTag();
			}			
			// Any failure while binding is logged, and the row's place fields are cleared.
			try {
				synchronized (currentPlaces) {                                        
					// A position at or past the list size is not bound. clearCache runs instead,
					// which drops this key's static list and pops the entire back stack.
					if (position >= currentPlaces.size()) {
						clearCache();
					} else {
						Place place = currentPlaces.get(position);
						// The ad check is repeated for recycled rows because the view may come
						// from a row with a different ad state. A recycled container that already
						// holds a banner keeps it and gets no second one.
						if (adPositions.contains(position+1)) {
							if (h.adItemLayout.getChildCount() == 0) {
							h.adBanner = new VpadnBanner(getActivity(), "YOUR_VPADN_BANNER_ID", com.vpadn.ads.d.f, "TW");
							banners.add(h.adBanner);
							com.vpadn.ads.c_2 req = new com.vpadn.ads.c_2();
							req.a(true);
							h.adBanner.a(req);
							h.adItemLayout.addView(h.adBanner);
							} 			
							h.adItemLayout.setVisibility(View.VISIBLE);
						} else {
							h.adItemLayout.setVisibility(View.GONE);
						}

						int rcount = place.getDetails().getStats().getReviews();
						// Shown in parentheses; a count of 12 appears as "(12)".
						h.reviewCount.setText("("+rcount+")");
						 
						Photo icon = place.getIcon();	
						if (icon != null) {														
							String url = icon.getUrl();	
							if (url != null) {
								RoundedTransformation mTransform = new RoundedTransformation(7, 0);
								// Picasso's fit() waits until the view is measured. Calling into()
								// on the same view replaces any earlier request for it, so a
								// recycled row shows only its current place.
								com.squareup.picasso.Picasso.with(context).load(url).placeholder(R.drawable.img_loading_small_f001).transform(mTransform).fit().into(h.photo);	
							} else {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
								bitmap = applyRoundedTransform(h.photo, bitmap, 7);
								h.photo.setImageBitmap(bitmap);
							}

						} else {                   
							List<Photo> photos = place.getDetails().getImages();
							// The list layout uses the last detail photo, while the gallery uses
							// the first.
							if (photos != null && !photos.isEmpty() && photos.get(photos.size()-1) != null) {
								String url = photos.get(photos.size()-1).getUrl();
								if (url != null) {
									RoundedTransformation mTransform = new RoundedTransformation(7, 0);
									com.squareup.picasso.Picasso.with(context).load(url).placeholder(R.drawable.img_loading_small_f001).transform(mTransform).fit().into(h.photo);	
								} 
							} else {
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_placelistitem_nophoto);
								bitmap = applyRoundedTransform(h.photo, bitmap, 7);
								h.photo.setImageBitmap(bitmap);
							}
						}											
						String title = place.getTitle();
						h.title.setText(title != null ? title : "");        		
						String subtitle = place.getSubtitle();       		
						h.subtitle.setText((subtitle != null) ? subtitle : "");                
						Double rating = place.getAverageRating();
						if (rating != null) {
							h.rating.setRating( (float) rating.doubleValue() );                    
						}
						Double distance = place.getDistance();
						if (distance != null) {
							String distanceString;
							// Distance is treated as meters. For example, 750.2 becomes 751 in the
							// meter format; 2500 becomes 2.5 in the under-10 km format; 150000
							// becomes 150.0 in the 100 km-and-over format.
							if (distance.doubleValue() < 1000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_meter_unit), (int)Math.ceil(distance));
							} else if (distance.doubleValue() < 10000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_10km), distance.doubleValue() / 1000.0);
							} else if (distance.doubleValue() < 100000) {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_less_than_100km), distance.doubleValue() / 1000.0);
							} else {
								distanceString = String.format(getResources().getString(R.string.str_place_distance_100km_more), distance.doubleValue() / 1000.0);
							}					
							h.distance.setText(distanceString);
						} else {
							h.distance.setText("");
						}
						try {
							if(getActivity()!=null){
								// A new CategoryNamesLoader thread starts on every bind and
								// receives the adapter, the place and the holder. A holder
								// recycled quickly can be handed to several loaders in turn.
								CategoryNamesLoader categoryNamesloader = new CategoryNamesLoader(this, place, h);
								categoryNamesloader.start();
							}

						} catch (Exception e){
							e.printStackTrace();
						}

						// A fresh listener bound to this place replaces the recycled row's old
						// one, so a tap opens the place now shown.
						row.setOnClickListener(new PlaceActionClickListener(this,place));		
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				h.title.setText("");
				h.subtitle.setText("");
				h.distance.setText("");
				h.reviewCount.setText("");
				h.categories.setText("");
				h.rating.setRating(0);
				h.photo.setImageDrawable(null);
			}
			return row;
		}



	}

	/**
	 * Resolves a map marker to its place through the activity's current fragment, which is cast to
	 * MapFragment. It then slides the menu back to the content before opening the place detail.
	 */
	class InfoWindowClickHandler implements
	GoogleMap.OnInfoWindowClickListener {
		@Override
		public void onInfoWindowClick(Marker marker) {
			if (getActivity() != null) {
				Place place = ((MapFragment)((NewMainActivity)getActivity()).getCurrentFragment()).getMapView().getPoiForMarker(marker);
				if (place != null) {
					((NewMainActivity)getActivity()).getSlidingMenu().showContent();
					openPlaceDetail(getActivity(), place);
				}
			}
		} 
	}

	/**
	 * The detail fragment receives the serialized place and a "Y" flag under
	 * "getPlaceDetailFromInternet". It is shown through the hosting NewMainActivity, so
	 * getActivity() must be that activity.
	 */
	public void openPlaceDetail(Context context, Place place) {
		PlaceDetailFragment f = new PlaceDetailFragment();
		Bundle args = new Bundle();
		args.putString("getPlaceDetailFromInternet", "Y");
		args.putSerializable("place", place);
		f.setArguments(args);
		((NewMainActivity)getActivity()).showPlaceDetail(f);
	}

	/**
	 * Always opens the place detail first. REVIEW then shows the write-review screen, CHECKIN
	 * shows the check-in screen, and any other mode stops after the detail.
	 */
	public void openPlaceByMode(PlacesApi.EntryType mode, Context context, Place p) {
		openPlaceDetail(context, p);
		switch(mode) {
		case REVIEW:
			WriteReviewFragment f1 = new WriteReviewFragment(p.getTitle());
			Bundle args1 = new Bundle();
			args1.putSerializable("place", p);
			f1.setArguments(args1);
			((NewMainActivity)getActivity()).showWriteReview(f1);
			break;
		case CHECKIN:
			WriteCheckinFragment f = new WriteCheckinFragment(p.getTitle());
			Bundle args = new Bundle();
			args.putSerializable("place", p);
			f.setArguments(args);
			((NewMainActivity)getActivity()).showWriteCheckin(f);
			break;
		default:
			return;
		}
	}

	/**
	 * INVISIBLE keeps the list's layout space while it is hidden.
	 */
	public void setListVisible(boolean visible) {
		if (visible) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Switch back and forth between display modes.
	 */
	public void applyDisplayType(boolean reload, SettingsActivity.ViewStyle style) {		
		// Does nothing without an activity. With reload true, it builds a fresh adapter over
		// currentPlaces and saves the style preference. Otherwise it reuses this instance's
		// adapter, or the static one, or builds a new one; in that path the preference is saved
		// only when the static adapter is reused. A null currentPlaces just hides the progress
		// bar.
		if (getActivity() != null) {
			synchronized (imageCache) { imageCache.clear(); }
			switch(style){
			case LIST:
				if (currentPlaces != null) {
					if (reload == true) {
						listAdapterInstance = new PlaceListAdapter(getActivity());	
						listView.setAdapter(listAdapterInstance);
						listAdapter = listAdapterInstance;
						listAdapterInstance.notifyDataSetChanged();
						// commit() writes the preference synchronously, so the saved style is in
						// place before the method returns.
						prefs.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()).commit();					
					} else {
						if (listAdapterInstance == null) {
							if (listAdapter != null) {
								listAdapterInstance = listAdapter;
								prefs.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()).commit();	
							} else {
								listAdapterInstance = new PlaceListAdapter(getActivity());
							}
							listView.setAdapter(listAdapterInstance);
							listAdapter = listAdapterInstance;
						} else {
							listAdapterInstance.notifyDataSetChanged();
						}
					}
				} else {
					setLoadingVisible(false);
				}
				break;
			case GALLERY:
				if (currentPlaces != null) {
					if (reload == true) {
						galleryAdapterInstance = new GalleryAdapter(getActivity());	
						listView.setAdapter(galleryAdapterInstance);						
						galleryAdapter = galleryAdapterInstance;
						galleryAdapterInstance.notifyDataSetChanged();
						prefs.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.GALLERY.getCode()).commit();
					} else {
						if (galleryAdapterInstance == null) {
							if (galleryAdapter != null) {
								galleryAdapterInstance = galleryAdapter;	
								prefs.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.GALLERY.getCode()).commit();
							} else {
								galleryAdapterInstance = new GalleryAdapter(getActivity());
							}
							listView.setAdapter(galleryAdapterInstance);
							galleryAdapter = galleryAdapterInstance;

						} else {
							// For the gallery this only redraws the rows from the
							// construction-time snapshot; newly loaded places are not added.
							galleryAdapterInstance.notifyDataSetChanged();
						}
					}
				} else {
					setLoadingVisible(false);
				}
				break;
			}
		}
	}
	/**
	 * Maps both the raw keys and their already-localized names back to the localized string, so
	 * the method gives the same result when applied twice. For example, "trending" becomes the
	 * str_trendingnearby text, and "-1" becomes the "all" text. Any other key is looked up in
	 * PlaceCategoryDb; if the lookup throws, the input is returned unchanged. A null category
	 * throws at the first equals.
	 */
	public String localizeCategory(String category) {
		String categoryName = category;
		if (category.equals("popular") || category.equals(getActivity().getResources().getString(R.string.str_popularnearby))) {
			categoryName = getActivity().getResources().getString(R.string.str_popularnearby);
		} else if (category.equals("trending") || category.equals(getActivity().getResources().getString(R.string.str_trendingnearby))) {
			categoryName = getActivity().getResources().getString(R.string.str_trendingnearby);
		} else if (category.equals("Blogger") || category.equals(getActivity().getResources().getString(R.string.str_blogger))) {
			categoryName = getActivity().getResources().getString(R.string.str_blogger);
		} else if (category.equals("-1")) {
			categoryName = getActivity().getResources().getString(R.string.str_all);
		} else if (category.equals("Media") || category.equals(getActivity().getResources().getString(R.string.str_media))) {
			categoryName = getActivity().getResources().getString(R.string.str_media);
		} else {
			try {
				PlaceCategoryDb pdb = new PlaceCategoryDb(getActivity());
				categoryName = pdb.getCategoryName(category);
			} catch (Exception e) {
			}
		}			
		return categoryName;
	}
	/**
	 * GONE removes the progress bar from the layout rather than leaving empty space.
	 */
	public void setLoadingVisible(boolean visible) {
		if (visible == true) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}


	/**
	 * Clears the static list for categoryKey, or the review list for REVIEW and CHECKIN modes when
	 * there is no key. Once all five lists are null, it also drops the static adapters and the
	 * image cache and requests garbage collection. Passing null with POP_BACK_STACK_INCLUSIVE pops
	 * every back-stack entry, not only this fragment's.
	 */
	public void clearCache() {
		if (categoryKey != null) {
			if (categoryKey.equals("popular")) {
				popularPlaces = null;
			} else if (categoryKey.equals("trending")) {
				trendingPlaces = null;
			} else if (categoryKey.equals("keywords")){
				keywordPlaces = null;
			} else {
				nearbyPlaces = null;
			}
		} else {
			if (mode.equals(PlacesApi.EntryType.REVIEW) || mode.equals(PlacesApi.EntryType.CHECKIN)) {
				reviewPlaces = null;
			}
		}
		if (nearbyPlaces == null && keywordPlaces == null && popularPlaces == null && trendingPlaces == null && reviewPlaces == null) {
			galleryAdapter = null;
			listAdapter = null;
			synchronized (imageCache) { imageCache.clear(); }
			java.lang.System.gc();
		}
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRefresh() {
		reloadData();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators on the list.
	 */
	public void refreshListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getActivity() !=null){
			if (loadThread != null) {
				if (!loadThread.isInterrupted()) {
					try {
						loadThread.interrupt();
					} catch (Exception e){
					}
				}
				loadThread = null;
			}
			displayType = SettingsActivity.ViewStyle.get(prefs.getInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()));
			try {
				// The listener is registered even when offline so pull-to-refresh can load once the network returns.
				listView.setXListViewListener(this);
				if (AppActions.isNetworkAvailable(getActivity())) {						
					// The static list is aliased, not copied. In NORMAL mode with a null key,
					// currentPlaces keeps whatever list it already pointed to.
					if (hasCachedData == true) {
						if (categoryKey != null) {
							if (categoryKey.equals("popular")) {
								currentPlaces = popularPlaces;		
							} else if (categoryKey.equals("trending")) {
								currentPlaces = trendingPlaces;	
							} else if (categoryKey.equals("keywords")){
								currentPlaces = keywordPlaces;
							} else {
								currentPlaces = nearbyPlaces;		
							}
						} else {
							if (mode.equals(PlacesApi.EntryType.CHECKIN) || mode.equals(PlacesApi.EntryType.REVIEW)) {
								currentPlaces = reviewPlaces;
							}
						}
						applyDisplayType(true, displayType);
					} else {
						setLoadingVisible(true);
						reloadData();
					}
				} else {
					showNetworkError("FirstLoadData_NetworkUnavailable");
				}
				// Used purely as a numeric test. For example, "12" passes and is saved as the
				// filter category, while "popular" throws NumberFormatException and falls to the
				// catch block.
				Integer.parseInt(categoryKey);
				PoiFilterPrefs.setCategory(getActivity(), categoryKey);
			} catch (Exception e) {
				PoiFilterPrefs.clearCategory(getActivity()); // categoryKey is a keyword.
			}

		}
	}


	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 if (getActivity() != null) {
			if (!UserSessionPrefs.isSessionValid(getActivity()) && (mode.equals(PlacesApi.EntryType.CHECKIN) || mode.equals(PlacesApi.EntryType.REVIEW))) {
				getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		 }
		 
		 this.inflater = inflater;
		 View view = inflater.inflate(R.layout.new_fragment_placelist, container,false);
		
		// NORMAL mode builds the title from the localized category. REVIEW and CHECKIN overwrite
		// categoryKey with the localized action-bar title, and the title is set to that same text.
		// Exceptions in the NORMAL branch are printed and leave the title as it was.
		switch (mode) {
			case NORMAL:
				try {
					if(categoryKey == "keywords"){
						if(getActivity()!=null){
							title = getActivity().getResources().getString(R.string.str_all);
						}					
					} else {
						if(args != null) {
							if(args.containsKey("categories")) {
								title = localizeCategory(args.getString("categories")); 	
							} else {
							title =  localizeCategory(categoryKey); 
							}
						} else { 
						title =  localizeCategory(categoryKey); 
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case REVIEW:
				categoryKey = getResources().getString(R.string.str_actionbar_title_writereview);
				title = categoryKey;
				break;
			case CHECKIN:
				categoryKey = getResources().getString(R.string.str_actionbar_title_writecheckin);
				title = categoryKey;
				break;
			default:
				categoryKey = "0";
		}
		searchTextView = (TextView)	view.findViewById(R.id.place_list_search_texts);
		// Shows the search word passed in args, or the default search hint when there is none.
		if(args !=null ){ 	
			if(args.getString("searchWord")!=null){ 
				searchTextView.setText(args.getString("searchWord"));
			} else{
					if(getActivity() !=null){
						searchTextView.setText(getActivity().getResources().getString(R.string.str_search_for_places));
					}
				}					
			} else{
				if(getActivity() !=null){
					searchTextView.setText(getActivity().getResources().getString(R.string.str_search_for_places));
				}
			}
		listTypeButton = (ImageView)view.findViewById(R.id.list_type_imageview);
		// The toggle icon reflects the saved style, which defaults to LIST when no value has been
		// stored.
		if(prefs.getInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()) == SettingsActivity.ViewStyle.LIST.getCode()){
			listTypeButton.setBackgroundResource(R.drawable.search_list_display_cutover_list);
		}else {
			listTypeButton.setBackgroundResource(R.drawable.search_list_display_cutover_photo);
		}
		listTypeButton.setOnClickListener(new ViewModeToggleListener(this));
		progressBar = (YoCircularLoadingProgressBar)view.findViewById(R.id.progressbar_circular);
		filterButton = (TextView)view.findViewById(R.id.place_list_filter_button);
		filterButton.setOnClickListener(new MainActionClickListener(this));
		mapButton = (TextView)view.findViewById(R.id.place_list_map_button);
		mapButton.setOnClickListener(new MainMenuClickListener(this));
		titleView = (TextView)view.findViewById(R.id.title);
		titleView.setOnClickListener(new CategoryClickListener(this));
		adLayout = (RelativeLayout)view.findViewById(R.id.adLayout);
		// The header banner is also added to banners so that onDestroy releases it with the
		// per-row banners.
		banner = new VpadnBanner(getActivity(), "YOUR_VPADN_BANNER_ID", com.vpadn.ads.d.f, "TW");
		banners.add(banner);
		com.vpadn.ads.c_2 req = new com.vpadn.ads.c_2();
		req.a(true);
		banner.a(req);
		adLayout.addView(banner);
		searchButton = (TextView)view.findViewById(R.id.place_list_search_button);
		searchButton.setOnClickListener(new SearchClickListener(this));
		listView = (XListView)view.findViewById(R.id.placelist);
		// Enables the load-more footer that triggers onLoadMore, and draws one-pixel light grey
		// dividers.
		listView.setPullLoadEnable(true);
		listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
		listView.setDividerHeight(1);
		listView.setOnScrollListener(new InfiniteScrollListener(this));				
		// The list starts hidden and appears only when setListVisible(true) is called.
		setListVisible(false);
	
		
		return view;
	}



	@Override
	public void onDestroy() {
		super.onDestroy(); 
		if(banners!=null){
			if(banners.size() > 0){
				for (VpadnBanner b : banners) {
					if(b!=null){
					b.a();
					}
				}	
			}
		}
		if (categoryKey != null) {
			if (categoryKey.equals("popular")) {
				popularPlaces = null;
			} else if (categoryKey.equals("trending")) {
				trendingPlaces = null;
			} else if (categoryKey.equals("keywords")){
				keywordPlaces = null;
			} else {
				nearbyPlaces = null;
			}
		} else {
			if (mode.equals(PlacesApi.EntryType.REVIEW) || mode.equals(PlacesApi.EntryType.CHECKIN)) {
				reviewPlaces = null;
			}
		}
		if (nearbyPlaces == null && keywordPlaces == null && popularPlaces == null && trendingPlaces == null && reviewPlaces == null) {
			galleryAdapter = null;
			listAdapter = null;
			synchronized (imageCache) { imageCache.clear(); }
			java.lang.System.gc();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		scrollPosition = listView.getFirstVisiblePosition();
		visible = false;
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception e){
			}
		}
		loadThread = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!((NewMainActivity)getActivity()).isLoggedIn() && (mode.equals(PlacesApi.EntryType.CHECKIN) || mode.equals(PlacesApi.EntryType.REVIEW))) {
			((NewMainActivity)getActivity()).showLoginByName("PlaceListFragment");
			return;
		} else {
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(true);
		((MapFragment)((NewMainActivity)getActivity()).getCurrentFragment()).setSearchAreaVisible(true);
		listView.setSelectionFromTop(scrollPosition, 0); 
		visible = true;
		if(getActivity() == null){
			setLoadingVisible(false);
			clearCache();
		} else {
			// Skipped on the first resume. On later resumes it stops the loading indicators and,
			// if no reload has run since creation, removes this fragment and pops its back-stack
			// entry.
			if (resumedOnce == false) {
				setLoadingVisible(false);
				refreshListView();
				if (reloadRequested == true) {
					getFragmentManager().beginTransaction().remove(this).commit();
					getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}						
			}
			resumedOnce = false;
		}
	}
	}
}
