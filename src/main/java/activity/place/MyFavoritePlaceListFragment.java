/*
 * Shows the user's favorite places in a pull-to-refresh XListView, sorted by time or by distance.
 * onCreateView builds the list and hides it. onActivityCreated registers the list listener and
 * calls changeSort, which either reloads from the start on ReloadFavoritesThread or, for an
 * unchanged sort with forceLoad, fetches the next page on LoadMoreFavoritesThread. Rows come from
 * the static places list, which is shared by every instance and read by FavoritePlaceAdapter under
 * a lock on that list. The adapter is also held in the static cachedAdapter until onDestroy, and a
 * confirmed dialog result starts RemoveFavoriteThread.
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
import lib.util.googlemap.LocationHelper;
import lib.util.bitmap.BitmapUtil;
import lib.util.bitmap.RoundedTransformation;

import ui.custom.XListView;
import ui.custom.YoCircularLoadingProgressBar;

@SuppressLint("ValidFragment")
public class MyFavoritePlaceListFragment extends BaseFragment implements XListView.XListViewListener {
    TextView noContentText;
    /**
     * Shared by every instance and locked by the adapter on each read; it starts null.
     */
    static List<Place> places = null;
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private final boolean fromDefault;
    /**
     * Saved from the first visible row in onPause and restored in onResume; changeSort resets it
     * to 0 for a new sort.
     */
    public int scrollPosition = 0;
    /**
     * Total row count at which the scroll listener last asked for more, so the same count never
     * asks twice; changeSort resets it.
     */
    int lastVisibleItem = 0;
    /**
     * Dialog rows for FeedbackDialogFragment; loadMore clears them.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private boolean loading = false;
    ImageView noContentImage;
    String title;
    private SettingsActivity.ViewStyle displayType = null;
    private String categoryId;
    private String sortOrder;
    /**
     * True until reload runs; a later resume with it still true removes this fragment.
     */
    boolean needsReload;
    /**
     * Reset to false whenever a load or a load-more starts.
     */
    boolean loadCanceled;
    /**
     * True until the first onResume finishes, so only later resumes run the resume steps.
     */
    private boolean firstResume;
    /**
     * Starts as "Time"; only "Distance" makes getView show distances.
     */
    String sortBy;
    private YoCircularLoadingProgressBar progressBar;
    private XListView listView;
    private LayoutInflater inflater;
    private FavoritePlaceAdapter adapter;
    /**
     * Set in onCreateView and used later to store the display type.
     */
    SharedPreferences preferences;
    /**
     * Static, so it outlives this instance until onDestroy clears it; refreshAdapter adopts it
     * only when its fragment is this instance.
     */
    public static FavoritePlaceAdapter cachedAdapter;
    private RelativeLayout headerLayout;
    private TextView timeHeader;
    private TextView distanceHeader;
    private boolean useCache;

    public MyFavoritePlaceListFragment() {
        // sortOrder ends null, because the last assignment in the constructor replaces "popular".
        this.sortOrder = "popular";
        this.needsReload = true;
        this.loadCanceled = false;
        this.firstResume = true;
        this.sortBy = "Time";
        this.useCache = true;
        // Overwritten in onCreateView by the my-favorites title resource.
        super.title = "Checkin";
        this.sortOrder = null;
        this.fromDefault = true;
    }

    public MyFavoritePlaceListFragment(String name, String title) {
        this.sortOrder = "popular";
        this.needsReload = true;
        this.loadCanceled = false;
        this.firstResume = true;
        this.sortBy = "Time";
        this.useCache = true;
        // this.title is this class's own field and super.title is the base field; apart from
        // these, both constructors set the same defaults.
        this.title = title;
        super.title = name;
        this.sortOrder = null;
        this.fromDefault = false;
    }

    // Haversine distance in miles, converted to meters.
    public static float distanceInMeters(float lat1, float lng1, float lat2, float lng2) {
        // Mean earth radius in miles, so dist below is in miles until the final conversion.
        double earthRadius = 3958.75D;
        double dLat = Math.toRadians((double) (lat2 - lat1));
        double dLng = Math.toRadians((double) (lng2 - lng1));
        double sindLat = Math.sin(dLat / 2.0D);
        double sindLng = Math.sin(dLng / 2.0D);
        // For example, one degree of latitude apart on the equator gives a of about 7.6e-5, c of
        // about 0.01745 rad, dist of about 69.09 miles and a result near 111,170 meters.
        double a = sindLat * sindLat + sindLng * (Math.cos(Math.toRadians((double) lat1)) * Math.cos(Math.toRadians((double) lat2)) * sindLng);
        double c = 2.0D * Math.atan2(Math.sqrt(a), Math.sqrt(1.0D - a));
        double dist = earthRadius * c;
        int meterConversion = 1609;
        return (float) (dist * meterConversion);
    }

    /**
     * update only chooses which network-error key is shown; reload always passes false, so offline
     * it shows "Reload_NetworkUnavailable".
     */
    private void loadPlaces(boolean update) {
        this.loadCanceled = false;
        // Without an activity the whole back stack is popped instead of loading.
        if (this.getActivity() == null) {
            this.popFragment();
        } else if (AppActions.isNetworkAvailable(this.getActivity())) {
            (new ReloadFavoritesThread(this)).start();
        } else if (update) {
            this.showNetworkError("FirstLoadData_NetworkUnavailable");
        } else {
            this.showNetworkError("Reload_NetworkUnavailable");
        }

    }

    private void reload() {
        // Clears needsReload before loading, which keeps a later onResume from removing this
        // fragment.
        this.needsReload = false;
        this.loadPlaces(this.needsReload);
    }

    private void loadMore() {
        this.loadCanceled = false;
        // Pending dialog rows are dropped each time a page is requested, even when offline.
        this.items.clear();
        if (AppActions.isNetworkAvailable(this.getActivity())) {
            (new LoadMoreFavoritesThread(this)).start();
        } else {
            this.showNetworkError("LoadMore_NetworkUnavailable");
        }

    }

    /**
     * Builds a PlaceDetailFragment that is told to fetch its detail from the network and carries
     * the place as a serializable argument; the host must be a NewMainActivity, which shows it.
     */
    public void openPlaceDetail(Context context, Place place) {
        PlaceDetailFragment pdf = new PlaceDetailFragment();
        Bundle args = new Bundle();
        args.putString("getPlaceDetailFromInternet", "Y");
        args.putSerializable("place", place);
        pdf.setArguments(args);
        ((NewMainActivity) this.getActivity()).showPlaceDetail(pdf);
    }

    public void showMessageDialog(ArrayList<HashMap<String, String>> items) {
        DialogFragment dialog = FeedbackDialogFragment.newInstance(items);
        // Request code 0 is registered with the target fragment.
        dialog.setTargetFragment(this, 0);
        dialog.show(this.getFragmentManager(), "ReturnedMessageDialog");
    }

    public void showMessageDialogWithTarget(ArrayList<HashMap<String, String>> items, int requestCode) {
        DialogFragment dialog = FeedbackDialogFragment.newInstance(items);
        // The caller's request code is registered with the target fragment instead of 0.
        dialog.setTargetFragment(this, requestCode);
        dialog.show(this.getFragmentManager(), "ReturnedMessageDialog");
    }

    public void setListVisible(boolean visible) {
        if (visible) {
            // A hidden list is INVISIBLE, so it keeps its layout space.
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * With forceLoad and an unchanged sort it fetches the next page; any other call stores the
     * sort, hides the list, resets scroll tracking and reloads from the start. For example,
     * changeSort(true, "Time") while sorted by time loads more, while changeSort(true, "Distance")
     * reloads.
     */
    public void changeSort(boolean forceLoad, String sort) {
        // A detached fragment ignores the call, so no thread is started.
        if (this.getActivity() != null) {
            if (this.sortBy.equals(sort) && forceLoad) {
                if (forceLoad) {
                    this.onLoadMore();
                }
            } else {
                this.sortBy = sort;
                this.setListVisible(false);
                // Resetting lastVisibleItem lets the scroll listener request pages again for the
                // new list.
                this.lastVisibleItem = 0;
                this.scrollPosition = 0;
                this.reload();
            }

        }
    }

    /**
     * Always posts ShowFavoriteListRunnable first. With create, a new adapter always replaces the
     * old one. Otherwise the current adapter is only notified, or when absent the cached one is
     * adopted if it belongs to this instance. Both setup paths store LIST as the display type.
     */
    public void refreshAdapter(boolean create, boolean fetch) {
        this.getActivity().runOnUiThread(new ShowFavoriteListRunnable(this));
        if (!create) {
            if (this.adapter == null) {
                // An adapter made by another instance has a different outer fragment and is not
                // reused.
                if (cachedAdapter != null && cachedAdapter.fragment == this) {
                    this.adapter = cachedAdapter;
                    this.preferences.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()).commit();
                } else {
                    this.adapter = new FavoritePlaceAdapter(this.getActivity());
                }

                this.listView.setAdapter(this.adapter);
                // Cached statically; only this instance adopts it again.
                cachedAdapter = this.adapter;
            } else {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            this.adapter = new FavoritePlaceAdapter(this.getActivity());
            this.listView.setAdapter(this.adapter);
            cachedAdapter = this.adapter;
            this.adapter.notifyDataSetChanged();
            this.preferences.edit().putInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()).commit();
        }

    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            // The hidden bar takes no space.
            this.progressBar.setVisibility(View.GONE);
        }

    }

    public void popFragment() {
        // With a null name and the inclusive flag, every back-stack entry is popped, not only the
        // top one.
        this.getFragmentManager().popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onRefresh() {
        this.reload();
    }

    @Override
    public void onLoadMore() {
        this.loadMore();
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators of the list.
     */
    public void stopListRefresh() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // preferences is assigned in onCreateView, which the fragment lifecycle runs before this
        // method.
        this.displayType = SettingsActivity.ViewStyle.get(this.preferences.getInt("DISPLAY_TYPE", SettingsActivity.ViewStyle.LIST.getCode()));
        // This read from the list-format preference replaces the value read just above.
        this.displayType = SettingsActivity.ViewStyle.get(PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getInt(this.getResources().getString(R.string.pref_key_placelist_format), SettingsActivity.ViewStyle.LIST.getCode()));
        // The listener is registered even when offline so pull-to-refresh can load once the network returns.
        this.listView.setXListViewListener(this);
        // Offline, no load starts here and needsReload stays true, so a later resume removes this
        // fragment.
        if (AppActions.isNetworkAvailable(this.getActivity())) {
            // With forceLoad false, changeSort always takes the reload path.
            this.changeSort(false, this.sortBy);
        } else {
            this.showNetworkError("FirstLoadData_NetworkUnavailable");
        }

        // categoryId holds the saved category, so a numeric one is set again and the filter kept.
        this.categoryId = PoiFilterPrefs.getCategory(this.getActivity());
        try {
            // parseInt only validates the id: a null or non-numeric id such as "abc" throws, and
            // the catch clears the saved category.
            Integer.parseInt(this.categoryId);
            PoiFilterPrefs.setCategory(this.getActivity(), this.categoryId);
        } catch (Exception e) {
            PoiFilterPrefs.clearCategory(this.getActivity());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removal runs only after confirmation and while online.
        if (resultCode == Activity.RESULT_OK && AppActions.isNetworkAvailable(this.getActivity())) {
            (new RemoveFavoriteThread(this, requestCode)).start();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Assigned before any load, because onActivityCreated and refreshAdapter write through
        // this field.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        View view = inflater.inflate(R.layout.new_fragment_myfavoriteplacelist, container, false);
        super.title = this.getResources().getString(R.string.str_actionbar_title_myfavorites);
        this.progressBar = (YoCircularLoadingProgressBar) view.findViewById(R.id.progressbar_circular);
        this.listView = (XListView) view.findViewById(R.id.placelist);
        this.listView.setPullLoadEnable(true);
        this.setListVisible(false);
        this.listView.setOnScrollListener(new LoadMoreScrollListener(this));
        this.noContentImage = (ImageView) view.findViewById(R.id.noContentImage);
        this.noContentText = (TextView) view.findViewById(R.id.noContentText);
        // The no-content views and the sort headers start GONE.
        this.noContentImage.setVisibility(View.GONE);
        this.noContentText.setVisibility(View.GONE);
        this.headerLayout = (RelativeLayout) view.findViewById(R.id.headRelativeLayout);
        this.timeHeader = (TextView) view.findViewById(R.id.showInTime);
        this.distanceHeader = (TextView) view.findViewById(R.id.showInDistance);
        this.timeHeader.setVisibility(View.GONE);
        this.headerLayout.setVisibility(View.GONE);
        this.distanceHeader.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static adapter so it no longer holds this destroyed fragment; the gc call is
        // only a request to the runtime.
        cachedAdapter = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept so that onResume can return the list to the same first row.
        this.scrollPosition = this.listView.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NewMainActivity) this.getActivity()).setSlidingTouchEnabled(true);
        // Restores the row saved in onPause with a zero top offset.
        this.listView.setSelectionFromTop(this.scrollPosition, 0);
        if (this.getActivity() == null) {
            this.getActivity().runOnUiThread(new MyFavoritesHideProgressRunnable(this));
            this.popFragment();
        } else {
            // The first resume only clears firstResume; later ones post the resume runnable and
            // stop the list's refresh indicators.
            if (!this.firstResume) {
                this.getActivity().runOnUiThread(new MyFavoritesResumeRunnable(this));
                this.stopListRefresh();
                // needsReload is still true only if reload never ran, for example when the first
                // load found no network; the fragment then removes itself and pops its back-stack
                // entry.
                if (this.needsReload) {
                    this.getFragmentManager().beginTransaction().remove(this).commit();
                    this.getFragmentManager().popBackStack("MyFavoritePlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            this.firstResume = false;
        }

    }

    class FavoritePlaceAdapter extends BaseAdapter {
        Context context;
        /**
         * The outer instance, which refreshAdapter compares before reusing the cached adapter.
         */
        final MyFavoritePlaceListFragment fragment = MyFavoritePlaceListFragment.this;

        public FavoritePlaceAdapter(Context context) {
            this.context = context;
        }

        /**
         * Scales the bitmap to the ImageView, crops it to the view, then rounds the corners by
         * radius.
         */
        public Bitmap processBitmap(ImageView photo, Bitmap bitmap, int radius) {
            return BitmapUtil.roundCorners(BitmapUtil.cropToView(BitmapUtil.scaleToView(bitmap, photo), photo), radius);
        }

        @Override
        public int getCount() {
            // Reads lock the static list, the same monitor that getView uses.
            synchronized (MyFavoritePlaceListFragment.places) {
                return MyFavoritePlaceListFragment.places.size();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (MyFavoritePlaceListFragment.places) {
                return MyFavoritePlaceListFragment.places.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            synchronized (MyFavoritePlaceListFragment.places) {
                return (long) MyFavoritePlaceListFragment.places.get(position).getId();
            }
        }

        @Override
        @SuppressLint("UseValueOf")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            MyFavoritePlaceListFragment.FavoritePlaceAdapter.ViewHolder holder;
            // A new row inflates the layout once and caches its views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.placelist_item, (ViewGroup) null, false);
                holder = new MyFavoritePlaceListFragment.FavoritePlaceAdapter.ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.placeTitle);
                holder.subtitle = (TextView) view.findViewById(R.id.placeSubTitle);
                holder.distance = (TextView) view.findViewById(R.id.distance);
                holder.categories = (TextView) view.findViewById(R.id.textview_placecategories);
                holder.reviewTime = (TextView) view.findViewById(R.id.reviewTime);
                holder.reviewCount = (TextView) view.findViewById(R.id.place_uniqueReviews);
                // Uses the same view id as categories, so hiding it hides the categories text as
                // well.
                holder.hiddenCategories = (TextView) view.findViewById(R.id.textview_placecategories);
                holder.hiddenCategories.setVisibility(View.GONE);
                holder.photo = (ImageView) view.findViewById(R.id.imgPlacePhoto);
                holder.rating = (RatingBar) view.findViewById(R.id.placeRating);
                holder.container = (RelativeLayout) view.findViewById(R.id.upper);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyFavoritePlaceListFragment.FavoritePlaceAdapter.ViewHolder) convertView.getTag();
            }

            try {
                synchronized (MyFavoritePlaceListFragment.places) {
                    // A position past the end of the list, such as 20 when the list holds 20,
                    // removes this fragment and pops its back-stack entry while it is resumed,
                    // then returns the row unbound.
                    if (position >= MyFavoritePlaceListFragment.places.size()) {
                        if (MyFavoritePlaceListFragment.this.getActivity() != null && MyFavoritePlaceListFragment.this.isResumed()) {
                            MyFavoritePlaceListFragment.this.getFragmentManager().beginTransaction().remove(MyFavoritePlaceListFragment.this).commit();
                            MyFavoritePlaceListFragment.this.getFragmentManager().popBackStack("MyFavoritePlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                        return view;
                    }

                    Place place = MyFavoritePlaceListFragment.places.get(position);
                    Photo img = place.getIcon();
                    // Shows the review count in parentheses, so 12 reviews appear as "(12)", or
                    // nothing without details.
                    holder.reviewCount.setText(place.getDetails() != null ? "(" + place.getDetails().getStats().getReviews() + ")" : "");
                    // Listeners are made anew on each bind, so a recycled row acts on the place it
                    // now shows.
                    holder.container.setOnLongClickListener(new BookmarkLongClickListener(this, place));
                    holder.container.setOnClickListener(new OpenFavoritePlaceListener(this, place));
                    RoundedTransformation trans;
                    // Photo source order: the icon URL via Picasso; the bundled no-photo image
                    // when the icon has no URL; otherwise the first detail image; otherwise the
                    // no-photo image via Picasso. Every path rounds the corners with radius 7.
                    if (img != null) {
                        String url = img.getUrl();
                        if (url != null) {
                            trans = new RoundedTransformation(7, 0);
                            com.squareup.picasso.Picasso.with(this.context).load(url).placeholder(R.drawable.img_loading_small_f001).transform(trans).fit().into(holder.photo);
                        } else {
                            // This branch decodes and processes the bitmap on the calling thread
                            // rather than through Picasso.
                            Bitmap photo = BitmapFactory.decodeResource(MyFavoritePlaceListFragment.this.getResources(), R.drawable.img_placelistitem_nophoto);
                            photo = this.processBitmap(holder.photo, photo, 7);
                            holder.photo.setImageBitmap(photo);
                        }
                    } else if (place.getDetails() != null) {
                        List<Photo> imgs = place.getDetails().getImages();
                        if (imgs != null && !imgs.isEmpty() && imgs.get(0) != null) {
                            String url = imgs.get(0).getUrl();
                            if (url != null) {
                                trans = new RoundedTransformation(7, 0);
                                com.squareup.picasso.Picasso.with(this.context).load(url).placeholder(R.drawable.img_loading_small_f001).transform(trans).fit().into(holder.photo);
                            }
                        } else {
                            trans = new RoundedTransformation(7, 0);
                            com.squareup.picasso.Picasso.with(this.context).load(R.drawable.img_placelistitem_nophoto).placeholder(R.drawable.img_loading_small_f001).transform(trans).fit().into(holder.photo);
                        }
                    }

                    String title = place.getTitle();
                    holder.title.setText(title == null ? "" : title);
                    String subTitle = place.getSubtitle();
                    holder.subtitle.setText(subTitle == null ? "" : subTitle);
                    Double avgRating = place.getAverageRating();
                    // The bar is set only when an average rating exists.
                    if (avgRating != null) {
                        holder.rating.setRating((float) avgRating.doubleValue());
                    }

                    if (MyFavoritePlaceListFragment.this.sortBy.equals("Distance")) {
                        // Without a current location this call chain throws, and the catch below
                        // clears the row.
                        Location location = LocationHelper.getCurrentLocation();
                        Double distance = (double) MyFavoritePlaceListFragment.distanceInMeters((float) location.getLatitude(), (float) location.getLongitude(), (float) place.getLatitude(), (float) place.getLongitude());
                        String distString;
                        if (distance != null) {
                            // Under 1000 m the meters are rounded up, so 412.3 gives 413. From
                            // there on the km value is passed, so 2500 m becomes 2.5, with a
                            // format chosen by the under-10 km, under-100 km or larger range.
                            if (distance.doubleValue() < 1000.0D) {
                                distString = String.format(MyFavoritePlaceListFragment.this.getResources().getString(R.string.str_place_distance_meter_unit), Integer.valueOf((int) Math.ceil(distance.doubleValue())));
                            } else if (distance.doubleValue() < 10000.0D) {
                                distString = String.format(MyFavoritePlaceListFragment.this.getResources().getString(R.string.str_place_distance_less_than_10km), distance.doubleValue() / 1000.0D);
                            } else if (distance.doubleValue() < 100000.0D) {
                                distString = String.format(MyFavoritePlaceListFragment.this.getResources().getString(R.string.str_place_distance_less_than_100km), distance.doubleValue() / 1000.0D);
                            } else {
                                distString = String.format(MyFavoritePlaceListFragment.this.getResources().getString(R.string.str_place_distance_100km_more), distance.doubleValue() / 1000.0D);
                            }

                            holder.distance.setVisibility(View.VISIBLE);
                            holder.distance.setText(distString);
                        }
                    } else {
                        holder.distance.setVisibility(View.GONE);
                    }

                    // The whole row also gets a click listener, besides the one on its container.
                    view.setOnClickListener(new MyFavoriteItemClickListener(this));
                    return view;
                }
            } catch (Exception e) {
                // A row that fails to bind is cleared, so a recycled row shows and opens nothing
                // of the place it held before.
                holder.title.setText("");
                holder.subtitle.setText("");
                holder.reviewCount.setText("");
                holder.distance.setVisibility(View.GONE);
                holder.rating.setRating(0);
                holder.photo.setImageDrawable(null);
                holder.container.setOnClickListener(null);
                holder.container.setOnLongClickListener(null);
                return view;
            }
        }

        /**
         * Holds one row's views so that binding skips findViewById on recycled rows.
         */
        class ViewHolder {
            TextView title;
            TextView subtitle;
            TextView distance;
            TextView categories;
            TextView hiddenCategories;
            TextView reviewTime;
            TextView reviewCount;
            ImageView photo;
            RatingBar rating;
            RelativeLayout container;
        }
    }
}
