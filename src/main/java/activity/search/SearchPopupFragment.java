/*
 * Search popup fragment that needs a NewMainActivity host, since several methods cast getActivity
 * to it. onCreateView inflates the layout and attaches this package's listeners to its views. As
 * the user types, SearchTextWatcher updates the hint rows, refreshes results at most once per
 * two-second pause and starts keyword threads. Enter, a location pick and the location row build a
 * Bundle of word, location and showCurrent, and searchKeywords hands it to the host as a
 * PlaceListFragment. The listeners read and write this fragment's package-private fields
 * (searchInput, inputMethodManager, resumed, categoryVisible, showCurrent, location names)
 * directly, so those fields serve as shared state.
 */
package activity.search;

import activity.BaseFragment;
import activity.NewMainActivity;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.api.model.Category;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.util.AppActions;
import lib.util.bitmap.RoundedTransformation;

import ui.autofittextview.AutofitTextView;
import ui.custom.YoGridView;
import ui.wheel.LocationWheelDialog;

/**
 * Search dialog
 *
 */
public class SearchPopupFragment extends BaseFragment {

    public static String TAG = "SearchPopupDialog";
    /**
     * countryName starts as the current-position string in onCreateView; all four are replaced
     * only by a location result. The Chi variants stay null until then.
     */
    String countryName, cityName, countryNameChi, cityNameChi;

    private View rootView;

    /**
     * Written by SearchTextWatcher on each non-empty change, and used by refreshResults as the
     * keyword to reload.
     */
    String lastSearchWord;

    private RelativeLayout blockLayout, addPlaceLayout, allLocationLayout, popupBody;
    ImageView cleanButton;
    private TextView locationText;

    /**
     * Static, so the last created instance's display width is visible to every instance.
     */
    static int screenWidth;
    WindowManager windowManager;
    PlaceAdapter placeAdapter;
    public SearchPopupFragment() {
    }

    /**
     * Values passed here are lost when the system recreates the fragment through the no-arg
     * constructor, so onSaveInstanceState stores them and onCreateView reads them back.
     */
    public SearchPopupFragment(String initialKeyword, String categories) {
        this.initialKeyword = initialKeyword;
        this.categories = categories;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("initialKeyword", initialKeyword);
        outState.putString("categories", categories);
    }

    private void showPlaceDetail(PlaceDetailFragment fragment) {
        NewMainActivity hostingActivity = (NewMainActivity) getActivity();
        hostingActivity.showPlaceDetail(fragment);
    }

    private void showPlaceList(PlaceListFragment fragment) {
        NewMainActivity hostingActivity = (NewMainActivity) getActivity();
        hostingActivity.showPlaceListFragment(fragment);
    }

    /** Starts a search for the specified keyword in a background thread if the network is available */
    private void loadPlaces(String keyword) {
        if (AppActions.isNetworkAvailable(getActivity())) {
            NearbySearchThread nearbySearchThread = new NearbySearchThread(this, keyword);
            nearbySearchThread.start();
        }
    }

    /**
     * The numeric id is passed as a string, with list type "category".
     */
    public void searchByCategory(int id, String name) {
        PlaceListFragment listFragment = new PlaceListFragment("category", id + "", name);
        showPlaceList(listFragment);
    }

    public void openPlaceDetail(Context context, Place place) {
        PlaceDetailFragment dialog = new PlaceDetailFragment();
        Bundle args = new Bundle();
        // The place is serialized into the arguments along with the "getPlaceDetailFromInternet"
        // flag set to "Y".
        args.putString("getPlaceDetailFromInternet", "Y");
        args.putSerializable("place", place);
        dialog.setArguments(args);
        showPlaceDetail(dialog);
    }

    /**
     * When non-null, it chooses searchByCategories over searchByWord, and it becomes the list type
     * inside searchKeywords.
     */
    String categories;

    /**
     * The list type is the categories string when one is set, and "keywords" otherwise. The same
     * Bundle goes into the constructor and, when non-null, also becomes the list fragment's
     * arguments.
     */
    public void searchKeywords(String actionbar_title, String keywords, Bundle args) {
        PlaceListFragment listFragment = new PlaceListFragment("keywords", keywords, false, args);

        if (categories != null) {
            listFragment = new PlaceListFragment(categories, keywords, false, args);
        } else {
            listFragment = new PlaceListFragment("keywords", keywords, false, args);
        }

        if (args != null) {
            listFragment.setArguments(args);
        }

        showPlaceList(listFragment);

    }

    /**
     * Registers this fragment as target with request code 0, which onActivityResult does not
     * check, and pushes the dialog under the back-stack name "ReturnedWheelDialog".
     */
    @SuppressLint("Recycle")
    public void showWheelDialog() {

        LocationWheelDialog dialog = new LocationWheelDialog();
        dialog.setTargetFragment(this, 0);
        NewMainActivity hostingActivity = (NewMainActivity) getActivity();
        hostingActivity.addFragmentToBackStack(dialog, "ReturnedWheelDialog");

    }

    /**
     * True means search around the current position. It is sent as the string "true" or "false".
     */
    boolean showCurrent = true;

    /**
     * Builds the list arguments from the input text, showCurrent and the location names. The
     * country keys are present on every call after onCreateView, but the city keys appear only
     * after a location was picked.
     */
    public void searchByWord() {
        Bundle arg = new Bundle();
        arg.putString("searchWord", searchInput.getText().toString());
        arg.putString("showCurrent", showCurrent ? "true" : "false");

        if (countryName != null) {
            arg.putString("country_chi", countryNameChi);
            arg.putString("country", countryName);
        }
        if (cityName != null) {
            arg.putString("city_chi", cityNameChi);
            arg.putString("city", cityName);
        }
        if (searchInput.getText().toString() != null
                || !searchInput.getText().toString().equals("")
                || !searchInput.getText().toString().equals(" ")
                || !searchInput.getText().toString().equals("  ")) {

            arg.putString("searchWord", searchInput.getText().toString());

        }

        // The first argument wraps the input text in a fixed phrase; the raw text is passed as the
        // keywords.
        searchKeywords("包含" + searchInput.getText().toString() + "的景點", searchInput.getText().toString(), arg);
    }

    /**
     * Same arguments as searchByWord, plus the "categories" key.
     */
    public void searchByCategories() {
        Bundle arg = new Bundle();
        arg.putString("searchWord", searchInput.getText().toString());
        arg.putString("showCurrent", showCurrent ? "true" : "false");

        arg.putString("categories", categories);

        if (countryName != null) {
            arg.putString("country_chi", countryNameChi);
            arg.putString("country", countryName);
        }
        if (cityName != null) {
            arg.putString("city_chi", cityNameChi);
            arg.putString("city", cityName);
        }
        if (searchInput.getText().toString() != null
                || !searchInput.getText().toString().equals("")
                || !searchInput.getText().toString().equals(" ")
                || !searchInput.getText().toString().equals("  ")) {

            arg.putString("searchWord", searchInput.getText().toString());

        }

        searchKeywords("包含" + searchInput.getText().toString() + "的景點", searchInput.getText().toString(), arg);

    }

    /**
     * Starts a background reload of lastSearchWord, then empties the result layout and
     * resultViews. Any exception is swallowed, and it always returns true whether or not the
     * network was available.
     */
    public boolean refreshResults() {

        if (AppActions.isNetworkAvailable(getActivity())) {

            try {
                // isAdded guards against touching views after the fragment has been detached.
                if (isAdded()) {
                    loadPlaces(lastSearchWord);
                    resultLayout.removeAllViews();
                    resultViews.clear();
                }
            } catch (Exception e) {
            }
        }

        return true;
    }

    private String initialKeyword;

    /**
     * Applies the picked location and reruns the search. Only RESULT_OK is acted on, whatever the
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            showCurrent = data.getBooleanExtra("showCurrent", false);

            if (showCurrent) {

                locationText.setText(getActivity().getResources().getString(R.string.str_search_by_location));

            } else {

                // If the result is not the current position but lacks county or city, the code
                // falls back to the current position and resets showCurrent to true.
                if (data.getStringExtra("county") != null && data.getStringExtra("city") != null) {
                    locationText.setText(data.getStringExtra("county") + "  " + data.getStringExtra("city"));
                    countryName = data.getStringExtra("county");
                    cityName = data.getStringExtra("city");
                    countryNameChi = data.getStringExtra("county_chi");
                    cityNameChi = data.getStringExtra("city_chi");
                } else {
                    locationText.setText(getActivity().getResources().getString(R.string.str_search_by_location));
                    showCurrent = true;
                }

            }

            // The search is rerun right away so the new location takes effect without pressing
            // Enter.
            if (categories != null) {
                searchByCategories();
            } else {
                searchByWord();
            }
        }
    }

    LinearLayout resultLayout;
    YoGridView categoryGrid;
    ScrollView resultScrollView;
    TextView allLocationText, addPlaceText;
    RelativeLayout categoryLayout;
    EditText searchInput;
    private LayoutInflater layoutInflater;
    InputMethodManager inputMethodManager;
    Display display;
    Point screenSize;

    /**
     * Saved state is restored before initialKeyword is used, and the host action bar is replaced
     * with a "search" title view.
     */
    @Override
    @SuppressLint({"CutPasteId", "NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        if (savedInstanceState != null) {
            initialKeyword = savedInstanceState.getString("initialKeyword");
            categories = savedInstanceState.getString("categories");
        }

        rootView = inflater.inflate(R.layout.new_fragment_search_bar_popup, container, false);
        View actionBarLayout = View.inflate(getActivity(), R.layout.new_actionbar_general, null);
        TextView actionbarTitle = (TextView) actionBarLayout.findViewById(R.id.title);
        actionbarTitle.setText(getResources().getString(R.string.str_search));
        NewMainActivity activity = (NewMainActivity) getActivity();
        activity.updateActionbarView(actionBarLayout);

        // Default label for the location, so searches send a country value even before any pick.
        countryName = getActivity().getResources().getString(R.string.str_current_position);

        categoryLayout = (RelativeLayout) rootView.findViewById(R.id.saerch_page_match_category_relativelayout);

        resultScrollView = (ScrollView) rootView.findViewById(R.id.search_popup_result_scrollview);
        // Results start hidden, which is what lets CloseSearchListener close the popup.
        resultScrollView.setVisibility(View.INVISIBLE);

        locationText = (TextView) rootView.findViewById(R.id.search_place_location_textview);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.search_page_search_result_linearlayout);

        addPlaceLayout = (RelativeLayout) rootView.findViewById(R.id.search_place_add_place_relativelayout);
        addPlaceLayout.setOnClickListener(new OpenPlaceNameListener(this));

        allLocationLayout = (RelativeLayout) rootView.findViewById(R.id.search_place_all_location_relativelayout);
        allLocationLayout.setOnClickListener(new SearchWithLocationListener(this));

        categoryGrid = (YoGridView) rootView.findViewById(R.id.categories);
        allLocationText = (TextView) rootView.findViewById(R.id.search_place_all_location_textview);

        addPlaceText = (TextView) rootView.findViewById(R.id.search_place_add_place_textview);
        blockLayout = (RelativeLayout) rootView.findViewById(R.id.search_place_block);
        blockLayout.setOnClickListener(new EmptyClickListener(this));
        popupBody = (RelativeLayout) rootView.findViewById(R.id.search_popup_body);
        popupBody.setOnClickListener(new CloseSearchListener(this));
        locationText.setOnClickListener(new ToggleCategoryListener(this));

        cleanButton = (ImageView) rootView.findViewById(R.id.search_place_name_clean);
        cleanButton.setVisibility(View.INVISIBLE);
        cleanButton.setOnClickListener(new ClearSearchListener(this));

        searchInput = (EditText) rootView.findViewById(R.id.search_place_name);
        searchInput.requestFocus();
        // Forces the soft keyboard open so the user can type at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        searchInput.requestFocus();

        if (initialKeyword != null) {
            // The initial keyword is set before the watcher is added on the next lines, so it does
            // not start a refresh or a keyword thread.
            searchInput.setText(initialKeyword);
        }

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        screenSize = new Point();
        display.getSize(screenSize);

        screenWidth = screenSize.x;

        return rootView;
    }

    /**
     * Hides the keyboard when the fragment pauses, but only if some view has focus to supply a
     * window token.
     */
    @Override
    public void onPause() {
        super.onPause();
        View focusView = getActivity().getWindow().getCurrentFocus();
        if (inputMethodManager.isActive() && focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Set in onResume and cleared by CloseSearchListener. ToggleCategoryListener opens the
     * location wheel only while it is true and categoryVisible is false.
     */
    boolean resumed = false;
    boolean categoryVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        popupBody.setVisibility(View.VISIBLE);
    }

    /**
     * Emptied together with resultLayout in refreshResults.
     */
    List<View> resultViews = new ArrayList<View>();

    /**
     * Grid adapter over a category list. getItem returns null and getItemId returns 0, so items
     * are known only by position.
     */
    public class CategoryAdapter extends BaseAdapter {

        final SearchPopupFragment outer = SearchPopupFragment.this;
        private Context sContext;
        List<Category> mCategoryList;

        public CategoryAdapter(Context c, List<Category> categories) {
            sContext = c;
            mCategoryList = categories;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given and inflates a new item otherwise. It then binds either
         * the zh-TW name or the default name, each with its own click listener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView;

            if (convertView == null) {

                gridView = new View(sContext);

                gridView = inflater.inflate(R.layout.new_btn_search_category_item, null);

            } else {

                gridView = convertView;

            }

                // Locale.equals needs an exact match, so zh_TW, zh_CN and plain zh use the Chinese
                // name, while e.g. zh_HK falls to the default name.
                if (getResources().getConfiguration().locale.equals(Locale.TAIWAN) ||
                        getResources().getConfiguration().locale.equals(Locale.CHINESE) ||
                        getResources().getConfiguration().locale.equals(Locale.CHINA) ||
                        getResources().getConfiguration().locale.equals(Locale.TAIWAN)) {

                    String nameZhTw = mCategoryList.get(position).getNameZhTw();
                    AutofitTextView theTextView = (AutofitTextView) gridView.findViewById(R.id.searchcategorybyname);

                    theTextView.setText(nameZhTw);

                    // One line, auto-fitted, with minimum text size 1, so long names shrink
                    // instead of wrapping.
                    theTextView.setMaxLines(1);
                    theTextView.setSizeToFit();

                    theTextView.setMaxHeight(45);
                    theTextView.setMinTextSize(1);

                    theTextView.setOnClickListener(new ResultClickListener(this, position, nameZhTw));

                } else {

                    final String name = mCategoryList.get(position).getName();
                    AutofitTextView theTextView = (AutofitTextView) gridView.findViewById(R.id.searchcategorybyname);

                    theTextView.setText(name);

                    theTextView.setMaxLines(1);
                    theTextView.setSizeToFit();

                    theTextView.setMaxHeight(45);
                    theTextView.setMinTextSize(1);

                    theTextView.setOnClickListener(new AltResultClickListener(this, position, name));

                }

            return gridView;
        }
    }

    /**
     * Static and shared by all instances. It must be assigned before PlaceAdapter is queried,
     * since every adapter method locks on it.
     */
    static List<Place> places = null;
    /**
     * Uptime in milliseconds of the last text change, written by SearchTextWatcher to throttle
     * refreshResults.
     */
    long lastTextChangeTime;

    /**
     * Adapter over the static places list. Each access locks on that list; writers elsewhere must
     * lock the same object for this to exclude them.
     */
    class PlaceAdapter extends BaseAdapter {

        final SearchPopupFragment outer = SearchPopupFragment.this;
        Context mContext;

        public PlaceAdapter(Context c) {
            mContext = c;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // With no context, the recycled view (possibly null) is returned unbound.
            if (mContext == null) {
                return convertView;
            }

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View placeItemView = null;
            ViewHolder holder;

            // New rows cache their three child views in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                placeItemView = inflater.inflate(R.layout.searchplacelist_item, null, false);

                holder = new ViewHolder();
                holder.title = (TextView) placeItemView.findViewById(R.id.placeTitle);
                holder.distance = (TextView) placeItemView.findViewById(R.id.distance);
                holder.photo = (ImageView) placeItemView.findViewById(R.id.imgPlacePhoto);

                placeItemView.setTag(holder);
            } else {
                placeItemView = convertView;
                holder = (ViewHolder) placeItemView.getTag();
            }

            // Any exception while binding is swallowed, and the row is returned as far as it got.
            try {
                synchronized (places) {
                    Place place = places.get(position);

                    // Set picture
                    Photo icon = place.getIcon();

                    // The photo comes from the icon URL, or else from the first detail image URL.
                    // A null icon URL shows the no-photo image. With no icon and no details, the
                    // image is left as it was.
                    if (icon != null) {
                        String photoUrl = icon.getUrl();
                        if (photoUrl != null) {

                            RoundedTransformation transformation = new RoundedTransformation(7, 0);

                            com.squareup.picasso.Picasso.with(mContext).load(photoUrl).placeholder(R.drawable.img_loading_small_f001).transform(transformation).fit().into(holder.photo);
                        } else {

                            RoundedTransformation transformation = new RoundedTransformation(7, 0);

                            com.squareup.picasso.Picasso.with(mContext).load(R.drawable.img_placelistitem_nophoto).placeholder(R.drawable.img_loading_small_f001).transform(transformation).fit().into(holder.photo);

                        }
                    } else {
                        if (place.getDetails() != null) {
                            List<Photo> images = place.getDetails().getImages();
                            // An empty image list gets the no-photo image, as a missing one does.
                            if (images != null && !images.isEmpty() && images.get(0) != null) {
                                String photoUrl = images.get(0).getUrl();
                                if (photoUrl != null) {

                                    RoundedTransformation transformation = new RoundedTransformation(7, 0);

                                    com.squareup.picasso.Picasso.with(mContext).load(photoUrl).placeholder(R.drawable.img_loading_small_f001).transform(transformation).fit().into(holder.photo);

                                }
                            } else {
                                RoundedTransformation transformation = new RoundedTransformation(7, 0);

                                com.squareup.picasso.Picasso.with(mContext).load(R.drawable.img_placelistitem_nophoto).placeholder(R.drawable.img_loading_small_f001).transform(transformation).fit().into(holder.photo);

                            }
                        }
                    }

                    // Set title
                    String title = place.getTitle();
                    holder.title.setText(title != null ? title : "");

                    // Set distance
                    Double distance = place.getDistance();

                    // A null distance leaves the distance text unchanged, so a recycled row keeps
                    // its old value.
                    if (distance != null) {

                        String distanceText = "";

                        // Under 1000 m the value is rounded up to whole meters (734.2 gives 735).
                        // Above that it is given in km: 2500 gives 2.5 in the under-10 km format,
                        // and 42000 gives 42.0 in the under-100 km format.
                        if (distance < 1000) {
                            distanceText = String.format(getResources().getString(R.string
                                    .str_place_distance_meter_unit), (int) Math.ceil(distance));
                        } else if (distance < 10000) {
                            distanceText = String.format(getResources().getString(R.string
                                    .str_place_distance_less_than_10km), distance / 1000);
                        } else if (distance < 100000) {
                            distanceText = String.format(getResources().getString(R.string
                                    .str_place_distance_less_than_100km), distance / 1000);
                        } else {
                            try {

                                distanceText = String.format(getResources().getString(R.string
                                        .str_place_distance_100km_more), (distance / 1000));
                            } catch (Exception e) {
                            }
                        }

                        holder.distance.setText(distanceText);
                    }

                    // A fresh listener per bind ties the click to this row's current position.
                    placeItemView.setOnClickListener(new ResultItemAction(this, position));
                }

            } catch (Exception ee) {
            }

            return placeItemView;
        }

        class ViewHolder {
            TextView title;
            TextView distance;
            ImageView photo;
        }
    }
}
