/*
 * Shows the check-ins of a place as a pull-to-refresh list, either in a list style (user photo,
 * name, relative time, text and an attached picture) or in a two-per-row gallery style chosen from
 * a saved preference. onCreateView must run first to create listView; onActivityCreated then reads
 * the style, registers this fragment as the list's refresh and load-more listener, and starts the
 * first load on a background thread. applyFormat installs or refreshes the adapter for a style,
 * and the list adapter reads its rows from the static checkins list, locking on that list for
 * every access. Both adapters share a static URL-keyed bitmap cache that AsyncTasks fill by
 * downloading, resizing and storing photos, and onResume removes the fragment on a later resume
 * unless a refresh has run.
 */
package activity.place;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.settings.SettingsActivity;
import activity.settings.SettingsActivity.ViewStyle;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lib.api.model.Checkin;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.User;
import lib.util.AppActions;
import lib.util.PoiFilterPrefs;
import lib.util.bitmap.BitmapUtil;

import org.apache.commons.lang3.StringUtils;

import ui.custom.CheckinXListView;

/**
 * Lint's ValidFragment check is suppressed for the argument constructor below. When the framework
 * re-creates a fragment it calls the no-argument constructor, so a re-created instance has
 * checkinType 0, the title "Checkin" and defaultTitle true, whatever the original was built with.
 */
@SuppressLint("ValidFragment")
public class PlaceCheckinListFragment extends BaseFragment implements
		CheckinXListView.XListViewListener {

    /**
     * Display style read from shared preferences in onActivityCreated; it stays null before that.
     * applyFormat does not consult it and uses the style passed in instead.
     */
    SettingsActivity.ViewStyle format = null;
    String keyword = "";
    /**
     * Static, so every instance of this fragment sees the same check-ins. applyFormat builds an
     * adapter only while this is non-null, and the list adapter synchronizes on this object in
     * each access, so it must stay non-null while that adapter is attached.
     */
    static List<Checkin> checkins = null;
    /**
     * Downloaded, already processed bitmaps keyed by URL. Being static, the map is shared by both
     * adapters and by all instances. Every read and write synchronizes on the map itself because
     * AsyncTasks fill it from background threads. Nothing here bounds its size, and applyFormat is
     * the only place it is emptied.
     */
    private static HashMap<String, Bitmap> photoCache = new HashMap<String, Bitmap>();

    // view state
    private CheckinXListView listView;
    /**
     * Adapter for the GALLERY style; applyFormat creates it when needed and reuses it when called
     * again without clear.
     */
    private PlaceGalleryAdapter galleryAdapter;
    /**
     * Adapter for the LIST style; it follows the same lifecycle as galleryAdapter.
     */
    private PlaceCheckinListAdapter listAdapter;
    /**
     * Inflater handed to onCreateView; the adapters obtain their own inflater from their context
     * instead.
     */
    private LayoutInflater inflater;
    /**
     * Checked in onActivityCreated: a value that parses as an int is stored as the category
     * filter, and anything else, null included, clears that filter.
     */
    String placeId;
    /**
     * Both constructors overwrite the "popular" initializer with null, so every instance starts
     * with a null sort order.
     */
    private String sortOrder = "popular";
    /**
     * True until refresh runs. It is passed as the clear flag of the first load, and while it
     * stays true, onResume removes this fragment on every resume after the first.
     */
    boolean firstLoad = true;
    /**
     * Reset to false by loadCheckins and loadMore before a load is started.
     */
    boolean loadingMore = false;
    /**
     * Lets onResume tell the initial resume apart from any later one.
     */
    private boolean firstResume = true;
    /**
     * True only when the fragment is built with the no-argument constructor.
     */
    private final boolean defaultTitle;

    Object pendingData;
    boolean hasLoaded;
    /**
     * Set only by the two-argument constructor; it stays 0 otherwise.
     */
    int checkinType;

	/**
	 * The framework uses this constructor when it re-creates the fragment. It sets the fixed title
	 * "Checkin" and marks the title as the default one.
	 */
	public PlaceCheckinListFragment() {
		super();
        title = "Checkin";
        sortOrder = null;
        defaultTitle = true;
	}

	/**
	 * Takes a caller-supplied title and check-in type. The values live only in fields, so a
	 * framework re-creation, which goes through the no-argument constructor, does not restore
	 * them.
	 */
	public PlaceCheckinListFragment(String fragmentName, int checkinType) {
		this.checkinType = checkinType;
        this.title = fragmentName;
        sortOrder = null;
        defaultTitle = false;
	}

    /**
     * Attaches a click listener, built from this fragment, to an attachment photo view created in
     * the list adapter's getView.
     */
    private void bindPhotoClick(View view, final String photoUrl, final Context context) {
        view.setOnClickListener(new EmptyClickListener2(this));
    }

    /**
     * Starts a background CheckinListLoadThread when the network is up and passes clear through to
     * it. When offline, it reports a network error whose key depends on clear: the first-load key
     * when true, the reload key when false.
     */
    private void loadCheckins(boolean clear) {
		loadingMore = false;

        if (AppActions.isNetworkAvailable(getActivity()))
            new CheckinListLoadThread(this, clear).start();
        else {
            if (clear) {
                showNetworkError("FirstLoadData_NetworkUnavailable");
            } else {
                showNetworkError("Reload_NetworkUnavailable");
            }
        }
    }

    /**
     * Pull-to-refresh handler. It sets firstLoad to false before loading, so a refresh always
     * loads with clear false and reports the reload error key when offline. From then on, onResume
     * no longer removes the fragment.
     */
    private void refresh() {
        firstLoad = false;
        loadCheckins(firstLoad);
    }

	/**
	 * Pull-up handler: starts a PlaceListFetchThread when online, and otherwise reports the
	 * load-more network error. Unlike loadCheckins, it takes no clear flag.
	 */
	private void loadMore() {
		loadingMore = false;

		// check network status
		if (AppActions.isNetworkAvailable(getActivity()))
			new PlaceListFetchThread(this).start();
		else
			showNetworkError("LoadMore_NetworkUnavailable");
	}

	/**
	 * Installs or refreshes the adapter for style s. With clear true, a new adapter is always
	 * built and set. With clear false, an existing adapter is reused, and the gallery one is first
	 * emptied of its rows. When checkins is null, nothing happens beyond emptying the cache, and
	 * any style other than GALLERY or LIST is ignored.
	 */
	public void applyFormat(boolean clear, ViewStyle s) {
        // Cached bitmaps were scaled and cropped for the view that loaded them, and in list style
        // also rounded. Clearing here keeps images shaped for one style out of the other.
        synchronized (photoCache) {
            photoCache.clear();
        }
        switch (s) {
            case GALLERY:
                if (checkins != null) {
                    if (clear) {
                        galleryAdapter = new PlaceGalleryAdapter(getActivity());
                        listView.setAdapter(galleryAdapter);
                    } else {
                        if (galleryAdapter == null) {
                            galleryAdapter = new PlaceGalleryAdapter(getActivity());
                            listView.setAdapter(galleryAdapter);
                        } else {
                            // Dropping the rows and notifying leaves the gallery showing zero rows
                            // until rows are added again.
                            galleryAdapter.clearItems();
                            galleryAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case LIST:
                if (checkins != null) {
                    // A fresh adapter reads checkins directly, so it shows the current list as
                    // soon as it is set.
                    if (clear) {
                        listAdapter = new PlaceCheckinListAdapter(getActivity());
                        listView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        if (listAdapter == null) {
                            listAdapter = new PlaceCheckinListAdapter(getActivity());
                            listView.setAdapter(listAdapter);
                        } else {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not only the
	 * top one.
	 */
	public void goBack() {
		getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/*
	 * XListView listeners ----------------------------------------------------
	 */

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * Hides both the refresh and the load-more indicators of the list view; onResume calls this on
	 * every resume after the first.
	 */
	public void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // The stored style code is mapped back through ViewStyle.get; when no preference exists,
        // the code of LIST is used.
        format = ViewStyle.get(((PreferenceManager.getDefaultSharedPreferences(getActivity()))).getInt(
                        getResources().getString(R.string.pref_key_placelist_format),
                        ViewStyle.LIST.getCode()
                )
        );

        // The listener is registered even when offline so pull-to-refresh can load once the network returns.
        listView.setXListViewListener(this);
        // The call passes firstLoad, which is true unless a refresh already ran, so the initial
        // load clears. loadCheckins repeats the network check itself.
        if (AppActions.isNetworkAvailable(getActivity())) {
            loadCheckins(firstLoad);
        } else {
            showNetworkError("FirstLoadData_NetworkUnavailable");
        }

		// mark category
		try {
			// Used only as a test. If placeId parses as an int, it becomes the category filter. A
			// null or non-numeric id throws NumberFormatException, and the filter is cleared
			// instead.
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

		// inflate fragment layout
		View view = inflater.inflate(R.layout.fragment_placecheckinlist,
				container, false);

		// init fragment view state
		listView = (CheckinXListView) view.findViewById(R.id.placecheckinlist);

		// enable loading more by pulling up
        listView.setPullLoadEnable(true);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage once the fragment is torn down. The static cache and
		// check-in list stay referenced by their static fields and are not freed by this.
		System.gc();
	}

	@Override
	public void onResume() {
		// Disables the host's sliding menu gesture on every resume. The cast that follows requires
		// the host activity to be a NewMainActivity and throws ClassCastException otherwise.
		super.onResume();
        // lock menu touch
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);

		if (getActivity() != null) {
			// On any resume after the first, the list's indicators are stopped.
			if (!firstResume) {
				onLoadComplete();

				// Still true means no refresh has happened, so the fragment removes itself and
				// pops the back stack through the entry named "PlaceCheckinListFragment". Example:
				// if the user opens the list, navigates away and comes back without pulling to
				// refresh, this fragment is removed.
				if (firstLoad) {
                    // remove this fragment
                    getFragmentManager().beginTransaction().remove(this)
                            .commit();
                    // pop the back stack past this fragment
                    getFragmentManager().popBackStack("PlaceCheckinListFragment",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
			}
			// Cleared after the first pass so that later resumes take the branch above.
			firstResume = false;
		} else {
			// With no attached activity, the whole back stack is popped through goBack.
			goBack();
		}
	}

	/*
	 * Internal helper classes ------------------------------------------
	 */

    /**
     * Adapter for the gallery view style
     */
    class PlaceGalleryAdapter extends BaseAdapter {
        /**
         * Tag of each gallery row view, pointing at its two included item layouts. Each item
         * layout carries its own PlaceItemViewHolder tag, so a recycled row needs no findViewById
         * calls.
         */
        class GalleryRowViewHolder {
            View leftItem;
            View rightItem;
        }

        class PlaceItemViewHolder {
            TextView title;
            ImageView photo;
            RatingBar rating;
        }

        /**
         * One gallery row with two places side by side. A null first or second item hides that
         * half of the row.
         */
        private class PlaceRowData {

            private Place first;
            private Place second;

            public Place getFirstItem() {
                return first;
            }

            public Place getSecondItem() {
                return second;
            }
        }

        private Context context;
        /**
         * Rows backing getCount and getView; clearItems empties it.
         */
        private ArrayList<PlaceRowData> rows = new ArrayList<PlaceRowData>();

        /**
         * Connect views and data
         *
         * @param context
         */
        public PlaceGalleryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Scales the bitmap to the view, then crops it to the view's bounds. Unlike the list
         * adapter, it does not round corners.
         */
        public Bitmap processPhoto(ImageView imageView, Bitmap photo) {
            return BitmapUtil.cropToView(BitmapUtil.scaleToView(photo, imageView), imageView);
        }

        public void clearItems() {
            rows.clear();
        }

        /**
         * Loads one gallery image off the main thread. The ImageView is held through a
         * WeakReference, so a pending task does not keep a discarded view alive, and showBitmap
         * skips the view if it has been collected.
         */
        class GalleryPhotoLoadTask extends AsyncTask {
            private final WeakReference<ImageView> imageRef;
            private String url;

            public GalleryPhotoLoadTask(ImageView imageView) {
                imageRef = new WeakReference<ImageView>(imageView);
            }

            /**
             * Runs in doInBackground, and only url[0] is used. A cache hit returns at once. A miss
             * downloads, decodes, processes and caches the bitmap under the same URL.
             */
            protected Bitmap downloadBitmap(String... url) {
                Bitmap bitmap = null;
                this.url = url[0];
                synchronized (photoCache) {
                    bitmap = photoCache.get(this.url);
                }
                if (bitmap == null) {
                    try {
                        // try options to resize image
                        InputStream stream = new URL(this.url)
                                .openStream();
                        try {
                            // The stream is closed in finally, so it is released even when
                            // decoding throws, including an OutOfMemoryError.
                            bitmap = BitmapFactory.decodeStream(stream,
                                    null, BitmapUtil.createDecodeOptions(2));
                        } finally {
                            stream.close();
                        }
                        // try process image
                        bitmap = processPhoto(imageRef.get(), bitmap);

                        synchronized (photoCache) {
                            photoCache.put(this.url, bitmap);
                        }
                    } catch (OutOfMemoryError ex) {
                        try {
                            Picasso.with(getActivity()).load(this.url).into(imageRef.get());
                            if (photoCache != null) {
                                try {
                                    Bitmap fetched = Picasso.with(getActivity()).load(this.url).get();
                                    synchronized (photoCache) {
                                        photoCache.put(this.url, fetched);
                                    }
                                } catch (IOException e) {
                                }
                            }
                            // fail safe for out of memory error
                        } catch (Exception | OutOfMemoryError ex0) {
                        }
                    } catch (Exception e) {
                        // common exceptions
                    }
                }
                // Any other exception before decoding finished, such as a bad URL or an I/O
                // failure, leaves this null. showBitmap then leaves the loading image in place.
                return bitmap;
            }

            /**
             * Runs on the main thread. A cancelled task shows nothing, and the image is set only
             * if a bitmap exists and the view is still reachable.
             */
            protected void showBitmap(Bitmap bitmap) {
                if (isCancelled())
                    bitmap = null;

                // first try to view the image
                if (imageRef != null && bitmap != null) {
                    final ImageView imageView = imageRef.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            /*
             * (non-Javadoc)
             * @see android.os.AsyncTask#doInBackground(Params[])
             */
            @Override
            protected Object doInBackground(Object... params) {
                // The cast holds because getView calls execute with a String[], which Java passes
                // as the varargs array itself. An execute call with a plain String argument would
                // produce an Object[] and fail here with ClassCastException.
                return downloadBitmap((String[]) params);
            }

            /*
             * (non-Javadoc)
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(Object result) {
                // Receives doInBackground's result on the main thread.
                showBitmap((Bitmap) result);
            }
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return rows.size();
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids change whenever rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater comes from the adapter's context on each call.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view;
            GalleryRowViewHolder rowHolder;
            PlaceItemViewHolder leftItemHolder, rightItemHolder;

            // A new row is inflated with both included items; the holders are built once and
            // stored as tags.
            if (convertView == null) {
                view = inflater.inflate(R.layout.placelist_gallery_rowitem,
                        null, false);
                rowHolder = new GalleryRowViewHolder();
                rowHolder.leftItem = view.findViewById(R.id.include_leftitem);
                rowHolder.rightItem = view.findViewById(R.id.include_rightitem);
                view.setTag(rowHolder);

                // holder for left item
                leftItemHolder = new PlaceItemViewHolder();
                leftItemHolder.title = (TextView) rowHolder.leftItem
                        .findViewById(R.id.placeTitle);
                leftItemHolder.photo = (ImageView) rowHolder.leftItem
                        .findViewById(R.id.imgPlacePhoto);
                leftItemHolder.rating = (RatingBar) rowHolder.leftItem
                        .findViewById(R.id.placeRating);
                rowHolder.leftItem.setTag(leftItemHolder);

                // holder for right item
                rightItemHolder = new PlaceItemViewHolder();
                rightItemHolder.title = (TextView) rowHolder.rightItem
                        .findViewById(R.id.placeTitle);
                rightItemHolder.photo = (ImageView) rowHolder.rightItem
                        .findViewById(R.id.imgPlacePhoto);
                rightItemHolder.rating = (RatingBar) rowHolder.rightItem
                        .findViewById(R.id.placeRating);
                rowHolder.rightItem.setTag(rightItemHolder);
            } else {
                // A recycled row gets its holders back from the tags set when it was first
                // inflated.
                view = convertView;

                rowHolder = (GalleryRowViewHolder) convertView.getTag();
                leftItemHolder = (PlaceItemViewHolder) rowHolder.leftItem
                        .getTag();
                rightItemHolder = (PlaceItemViewHolder) rowHolder.rightItem
                        .getTag();
            }

            // bind left item to data
            if (rows.get(position).getFirstItem() == null) {
                // INVISIBLE rather than GONE, so the empty half still takes its space and the
                // remaining item keeps its width and position.
                rowHolder.leftItem.setVisibility(View.INVISIBLE);
            } else {
                rowHolder.leftItem.setVisibility(View.VISIBLE);

                // The place's icon is preferred. Without one, the first of its detail images is
                // used, and if neither yields a URL, the photo view is left untouched.
                Photo icon = rows.get(position).getFirstItem().getIcon();
                if (icon != null) {
                    String urlText = icon.getUrl();
                    if (urlText != null) {
                        // The loading drawable shows until the task's onPostExecute sets the
                        // bitmap.
                        leftItemHolder.photo.setImageResource(R.drawable.img_loading_small);
                        new GalleryPhotoLoadTask(leftItemHolder.photo)
                                .execute(new String[]{urlText});
                    }
                } else {
                    List<Photo> photos = rows.get(position).getFirstItem()
                            .getDetails().getImages();
                    if (photos != null && !photos.isEmpty() && photos.get(0) != null) {
                        String urlText = photos.get(0).getUrl();
                        if (urlText != null) {
                            leftItemHolder.photo.setImageResource(R.drawable.img_loading_small);
                            new GalleryPhotoLoadTask(leftItemHolder.photo)
                                    .execute(new String[]{urlText});
                        }
                    }
                }

                String title = rows.get(position).getFirstItem().getTitle();
                // A null title shows as an empty string.
                leftItemHolder.title.setText(title != null ? title : "");

                Double rating = rows.get(position).getFirstItem()
                        .getAverageRating();
                // The rating is set only when the place has one.
                if (rating != null) {
                    leftItemHolder.rating.setRating(rating.floatValue());
                }

                // The click listener is built from this adapter and set on every bind, so a
                // recycled item always gets a fresh listener.
                rowHolder.leftItem
                        .setOnClickListener(new SyncNoOpClickListener(this));
            }

            // bind right item to data
            if (rows.get(position).getSecondItem() == null) {
                // Same binding as the left item, applied to the second place.
                rowHolder.rightItem.setVisibility(View.INVISIBLE);
            } else {
                rowHolder.rightItem.setVisibility(View.VISIBLE);

                Photo icon = rows.get(position).getSecondItem().getIcon();
                if (icon != null) {
                    String urlText = icon.getUrl();
                    if (urlText != null) {
                        rightItemHolder.photo.setImageResource(R.drawable.img_loading_small);
                        new GalleryPhotoLoadTask(rightItemHolder.photo).execute(new String[]{urlText});
                    }
                } else {
                    List<Photo> photos = rows.get(position).getSecondItem()
                            .getDetails().getImages();
                    if (photos != null && !photos.isEmpty() && photos.get(0) != null) {
                        String urlText = photos.get(0).getUrl();
                        if (urlText != null) {
                            rightItemHolder.photo.setImageResource(R.drawable.img_loading_small);
                            new GalleryPhotoLoadTask(rightItemHolder.photo)
                                    .execute(new String[]{urlText});
                        }
                    }
                }

                String title = rows.get(position).getSecondItem().getTitle();
                rightItemHolder.title.setText(title != null ? title : "");

                Double rating = rows.get(position).getSecondItem()
                        .getAverageRating();
                if (rating != null) {
                    rightItemHolder.rating.setRating(rating.floatValue());
                }

                rowHolder.rightItem
                        .setOnClickListener(new SyncNoOpClickListenerAlt(this));
            }

            return view;
        }
    }

    /**
     * Adapter for the list view style
     */
    class PlaceCheckinListAdapter extends BaseAdapter {
        final PlaceCheckinListFragment fragment = PlaceCheckinListFragment.this;
        /**
         * Views of one check-in row, looked up once per inflated row and stored as its tag.
         */
        class CheckinViewHolder {
            TextView userName;
            TextView userComment;
            TextView checkinTime;
            ImageView userPhoto;
            ReviewImageScrollView attachment;
            RelativeLayout contentView;

        }

        /**
         * Placeholder shown while a PhotoLoadTask runs. It refers to its task through a
         * WeakReference, so findLoadingTask can ask a recycled ImageView which task is filling it
         * without the drawable keeping that task alive.
         */
        class LoadingPhotoDrawable extends BitmapDrawable {
            private final WeakReference<PhotoLoadTask> task;

            public LoadingPhotoDrawable(Resources res, PhotoLoadTask task) {
                super(res, BitmapFactory.decodeResource(res,
                        R.drawable.img_loading_small_f001));
                this.task = new WeakReference<PhotoLoadTask>(task);
            }

            public PhotoLoadTask getTask() {
                return task.get();
            }
        }

        /**
         * Downloads the user photo for one row. It works like GalleryPhotoLoadTask but rounds
         * corners, and it exposes its URL so needsReload can compare a running task with a newly
         * requested URL.
         */
        class PhotoLoadTask extends AsyncTask {
            private String url2;
            private final WeakReference<ImageView> imageRef;

            public PhotoLoadTask(ImageView imageView) {
                imageRef = new WeakReference<ImageView>(imageView);
            }

            /**
             * Cache-first, like the gallery task: a hit returns the stored bitmap, and a miss
             * downloads, decodes, scales, crops, rounds with radius 7 and caches it.
             */
            protected Bitmap downloadBitmap(String... url) {
                Bitmap bitmap = null;
                url2 = url[0];
                synchronized (photoCache) {
                    bitmap = photoCache.get(url2);
                }
                if (bitmap == null) {
                    try {

                        // try options to resize image
                        InputStream stream = new URL(url2)
                                .openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(stream,
                                    null, BitmapUtil.createDecodeOptions(2));
                        } finally {
                            stream.close();
                        }
                        // try process image
                        bitmap = processPhoto(imageRef.get(), bitmap, 7);

                        synchronized (photoCache) {
                            photoCache.put(url2, bitmap);
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError ex) {
                        // An OutOfMemoryError falls back to Picasso. Errors in this block are
                        // swallowed, and the local bitmap is returned as it stood.
                        try {
                            Picasso.with(getActivity()).load(url2).into(imageRef.get());
                            // fail safe for out of memory error
                            if (photoCache != null) {
                                try {
                                    Bitmap fetched = Picasso.with(getActivity()).load(url2).get();
                                    synchronized (photoCache) {
                                        photoCache.put(url2, fetched);
                                    }
                                } catch (IOException e) {
                                }
                            }
                        } catch (Exception | OutOfMemoryError ex0) {
                        }
                    }
                }
                return bitmap;
            }

            /**
             * loadImage may set this before the task runs, so it is valid as soon as the task is
             * attached to a view.
             */
            public String getUrl() {
                return url2;
            }

            /**
             * A task that needsReload cancelled shows nothing here, which keeps a recycled view
             * from receiving the previous row's image. A null bitmap or a collected view also
             * leaves the view as it is.
             */
            protected void showBitmap(Bitmap bitmap) {
                if (isCancelled())
                    bitmap = null;

                // first try to view the image
                if (imageRef != null && bitmap != null) {
                    final ImageView imageView = imageRef.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            /*
             * (non-Javadoc)
             * @see android.os.AsyncTask#doInBackground(Params[])
             */
            @Override
            protected Object doInBackground(Object... params) {
                return downloadBitmap((String[]) params);
            }

            /*
             * (non-Javadoc)
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(Object result) {
                showBitmap((Bitmap) result);
            }
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Locks on the shared list, as every access in this adapter does, so size and element
            // reads do not interleave with other holders of that lock. checkins must be non-null
            // here.
            synchronized (checkins) {
                return checkins.size();
            }

        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            synchronized (checkins) {
                return checkins.get(position);
            }
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            synchronized (checkins) {
                // Uses the check-in's own id as the row id.
                return checkins.get(position).getId();
            }
        }

        private Context context;

        /**
         * Connect views and data
         *
         * @param context
         */
        public PlaceCheckinListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns the task currently loading into imageView. It returns null when the view shows
         * anything other than a LoadingPhotoDrawable, such as a finished bitmap, or when that task
         * has been collected.
         */
        private PhotoLoadTask findLoadingTask(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable instanceof LoadingPhotoDrawable) {
                    LoadingPhotoDrawable itemDrawable = (LoadingPhotoDrawable) drawable;
                    return itemDrawable.getTask();
                }
            }
            return null;
        }

        /**
         * Starts a load only when needsReload allows it. The placeholder is set on the view before
         * execute, so the view is linked to its task from the start.
         */
        public void loadImage(String url, ImageView imageView) {
            if (needsReload(url, imageView)) {
                PhotoLoadTask task = new PhotoLoadTask(imageView);
                LoadingPhotoDrawable placeholder = new LoadingPhotoDrawable(
                        getResources(), task);
                // url2 is otherwise assigned only inside doInBackground. Setting it here lets
                // needsReload compare URLs for a task that has not started running yet.
                task.url2 = url;
                imageView.setImageDrawable(placeholder);
                task.execute(new String[]{url});
            }
        }

        /**
         * Decides from the view's current drawable. Example: a recycled view whose placeholder
         * belongs to a task for URL A returns false when asked for A, and the running task is
         * kept. Asked for URL B, it cancels the old task and returns true. A view without a
         * placeholder always returns true, and a rebind after a finished load then goes through
         * the cache lookup in downloadBitmap.
         */
        public boolean needsReload(String url, ImageView imageView) {
            boolean res = true;

            PhotoLoadTask imageLoader = findLoadingTask(imageView);
            if (imageLoader != null) {

                // The same URL text counts as already loading. Any other value cancels the old
                // task and starts a new one.
                if (!TextUtils.equals(imageLoader.getUrl(), url))
                    imageLoader.cancel(true);
                else
                    res = false;
            }

            return res;
        }

        /**
         * Scales to the view, crops to its bounds, then rounds corners with the given radius.
         * Rounding after the crop places the corners on the final visible edges.
         */
        public Bitmap processPhoto(ImageView imageView, Bitmap photo,
                                   int radiusOfCorners) {
            photo = BitmapUtil.scaleToView(photo, imageView);
            photo = BitmapUtil.cropToView(photo, imageView);
            photo = BitmapUtil.roundCorners(photo, radiusOfCorners);

            return photo;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = convertView;
            CheckinViewHolder viewHolder;
            // New rows get a holder with all child views looked up once; recycled rows reuse it
            // from the tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.placecheckinlist_item, null,
                        false);
                viewHolder = new CheckinViewHolder();
                viewHolder.userName = (TextView) vi
                        .findViewById(R.id.userName);
                viewHolder.userComment = (TextView) vi
                        .findViewById(R.id.userComment);
                viewHolder.checkinTime = (TextView) vi
                        .findViewById(R.id.userCheckinTime);
                viewHolder.userPhoto = (ImageView) vi
                        .findViewById(R.id.imgUserPhoto);
                viewHolder.attachment = (ReviewImageScrollView) vi
                        .findViewById(R.id.placeCheckinAttachment);
                viewHolder.contentView = (RelativeLayout) vi
                        .findViewById(R.id.contentview);

                vi.setTag(viewHolder);
            } else {
                viewHolder = (CheckinViewHolder) vi.getTag();
            }

            // Any exception inside the block abandons binding and returns the row as far as it was
            // bound. That row may still show values from its previous position.
            try {
                synchronized (checkins) {
                    // A position past the end of checkins means getCount and the list now
                    // disagree. If the fragment is attached and resumed, it removes itself, pops
                    // the back stack through "PlaceCheckinListFragment" and returns the row
                    // unbound. Otherwise, checkins.get below throws and the catch returns the row.
                    if (position >= checkins.size() && getActivity() != null
                            && isResumed()) {
                        getFragmentManager().beginTransaction()
                                .remove(PlaceCheckinListFragment.this).commit();
                        getFragmentManager().popBackStack(
                                "PlaceCheckinListFragment",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return vi;
                    }

                    Checkin checkin = checkins.get(position);
                    User u = checkin.getUser();
                    String url = null;

                    // A user photo URL goes through loadImage. A missing photo or URL gets the
                    // bundled no-photo image, processed the same way as a downloaded one: scaled,
                    // cropped and rounded with radius 7.
                    Photo photo = u.getPhoto();
                    if (photo != null) {
                        url = photo.getUrl();
                        if (url != null) {
                            loadImage(url, viewHolder.userPhoto);
                        } else {
                            Bitmap bImg = BitmapFactory.decodeResource(
                                    getResources(),
                                    R.drawable.img_placelistitem_nophoto);
                            Bitmap newBitmap = processPhoto(
                                    viewHolder.userPhoto, bImg, 7);
                            viewHolder.userPhoto.setImageBitmap(newBitmap);
                        }
                    } else {
                        Bitmap bImg = BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.img_placelistitem_nophoto);
                        Bitmap newBitmap = processPhoto(viewHolder.userPhoto,
                                bImg, 7);
                        viewHolder.userPhoto.setImageBitmap(newBitmap);
                    }

                    RelativeLayout contentView = viewHolder.contentView;
                    // load attached pictures
                    String attachments = checkin.getPicUrl();
                    List<String> attachmentList = new ArrayList<String>();
                    if (attachments != null && !"".equals(attachments)) {
                        attachmentList.add(attachments);

                        viewHolder.attachment.setVisibility(View.VISIBLE);
                    } else
                        // hide scroll view
                        viewHolder.attachment.setVisibility(View.GONE);
                    // Clearing before the loop removes photo views left from the row this view
                    // showed before it was recycled.
                    if (viewHolder.attachment != null)
                        // this clears the inner linear layout for reuse
                        viewHolder.attachment.clearPhotos();

                    // Each entry gets its own inflated photo view, inserted at the front of the
                    // scroll view.
                    for (int j = 0; j < attachmentList.size(); ++j) {
                        final String s = attachmentList.get(j);
                        final Uri uri = Uri.parse(s);
                        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                                .getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);
                        View view = layoutInflater.inflate(
                                R.layout.view_placereviewlist_photo, null,
                                false);

                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // A lone attachment uses the full-page layout and fills the width.
                        // Otherwise, each keeps the default layout with wrap-content size.
                        if (attachmentList.size() == 1) {
                            view = layoutInflater
                                    .inflate(
                                            R.layout.view_placereviewlist_photo_allpage,
                                            null, false);
                            param = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                        }

                        view.setLayoutParams(param);
                        viewHolder.attachment.addPhoto(uri, view);
                        // findViewById returns the first match in child order, and addPhoto
                        // inserted the new view at index 0, so this finds the image inside the
                        // view just added.
                        ImageView photoImage = (ImageView) viewHolder.attachment
                                .findViewById(R.id.placeReviewListImgAttachment);

                        if (attachmentList.size() == 1) {
                            // The resize target is square. A content view narrower than 300 px,
                            // which includes 0 before the first layout pass, falls back to the
                            // screen width minus 30; on a 1080 px wide screen that is 1050 x 1050.
                            // Otherwise, the content view's width is used for both sides.
                            if (contentView.getWidth() < 300) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                getActivity().getWindowManager()
                                        .getDefaultDisplay().getMetrics(metrics);
                                int width = metrics.widthPixels;
                                Picasso.with(context).load(s)
                                        .resize(width - 30, width - 30)
                                        .into(photoImage);
                            } else {
                                Picasso.with(context).load(s)
                                        .resize(contentView.getWidth(),
                                                contentView.getWidth())
                                        .into(photoImage);
                            }
                        } else {
                            // With several attachments, each is resized to a fixed 500 x 500.
                            Picasso.with(context).load(s)
                                    .resize(500, 500)
                                    .into(photoImage);
                        }

                        // Skipped when the fragment has no activity.
                        if (getActivity() != null)
                            bindPhotoClick(view, s, getActivity());
                    }
                    String userName = u.getUsername();
                    String fullName = u.getFullName();
                    // Shows the full name when present, else the username.
                    viewHolder.userName.setText(fullName != null ? fullName
                            : userName);

                    // Elapsed time is computed in milliseconds: hr is whole hours, min is the
                    // leftover minutes within the hour, and year is whole 8760-hour (365-day)
                    // years. Example: a check-in 90 minutes ago gives dur 5,400,000, hr 1 and min
                    // 30.
                    Date checkinTime = checkin.getTime();
                    // take checked in time to calc show out format
                    SimpleDateFormat date_format = new SimpleDateFormat(
                            "yyyy/MM/dd");
                    // current date
                    Calendar cal2 = Calendar.getInstance();
                    // post date
                    Calendar date = Calendar.getInstance();
                    // set current millis
                    Long currentmillis = cal2.getTimeInMillis();

                    // set create time as post date
                    date.setTime(checkinTime);

                    // get post millis
                    Long postmillis = date.getTimeInMillis();
                    // calc duration from post to now
                    Long dur = currentmillis - postmillis;
                    // have time difference of min
                    Long min = (dur / 60000) % 60;
                    // have time difference of hr
                    Long hr = (dur / 3600000);
                    // calc year(s) as hr / 8760
                    Long year = hr / 8760;

                    // Branches run from coarse to fine. A year or more shows years, and more than
                    // 24 hours shows the yyyy/MM/dd date in the default time zone. At least one
                    // hour shows hours, and anything less shows minutes. Exactly 24 hours still
                    // shows "24" with the hour suffix, and the 90-minute example shows 1 hour.
                    if (year >= 1) {
                        viewHolder.checkinTime.setText("" + year + " "
                                + getResources().getString(R.string.str_newsfeed_year_ago));
                    } else if (hr > 24) {
                        viewHolder.checkinTime.setText(date_format
                                .format(checkinTime));
                    } else if (hr >= 1) {
                        viewHolder.checkinTime.setText("" + hr + " "
                                + getResources().getString(R.string.str_newsfeed_hour_ago));
                    } else {
                        viewHolder.checkinTime.setText("" + min + " "
                                + getResources().getString(R.string.str_newsfeed_min_ago));
                    }

                    // StringUtils.isEmpty treats null and "" alike. Either one hides the comment
                    // with GONE, so it takes no space.
                    if (!StringUtils.isEmpty(checkin.getText())) {
                        viewHolder.userComment.setText(checkin.getText());
                        viewHolder.userComment.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.userComment.setVisibility(View.GONE);
                    }

                    // The row's click listener is built from this adapter and the username, not
                    // from the full name that is displayed.
                    vi.setOnClickListener(new KeywordClickListener(this, userName));
                }
            } catch (Exception ex) {
                // activity possibly ended
            }

            return vi;
        }

    }

    /**
     * Horizontal strip of attachment photos. Child views live in the LinearLayout with id
     * placereviewContentList, which is found on first use. photos holds their URIs in the same
     * order, and addPhoto and clearPhotos change both together.
     */
    public static class ReviewImageScrollView extends HorizontalScrollView {
        private LinearLayout contentList;
        private List<Uri> photos = new ArrayList<Uri>();

        public ReviewImageScrollView(Context context) {
            super(context);
        }

        /**
         * The constructor the layout inflater uses. It turns off overscroll effects on API level 9
         * and later, the level at which setOverScrollMode exists.
         */
        @SuppressLint("NewApi")
        public ReviewImageScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        public ReviewImageScrollView(Context context, AttributeSet attrs,
                                     int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Looks up the inner LinearLayout; addPhoto calls this on its first use.
         */
        public void initContentList() {
            contentList = (LinearLayout) findViewById(R.id.placereviewContentList);
        }

        /**
         * Both the view and its URI are inserted at index 0, so the newest photo shows first and
         * getPhotos keeps the same order as the children.
         */
        public void addPhoto(Uri path, View view) {
            if (contentList == null)
                initContentList();

            contentList.addView(view, 0);
            photos.add(0, path);
        }

        /**
         * Removes the child views and the photos list entries.
         */
        public void clearPhotos() {
            // If the inner layout was never found, only the URI list is cleared.
            if (contentList != null)
                contentList.removeAllViews();
            photos.clear();
        }

        public int getCurrentImageCount() {
            return photos.size();
        }

        /**
         * Returns the internal list itself, so callers see and can change its live contents.
         */
        public List<Uri> getPhotos() {
            return photos;
        }
    }

}
