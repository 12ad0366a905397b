/*
 * Shows and edits the place filter: sort order, price range, minimum rating and category.
 * onCreateView reads each value back from PoiFilterPrefs and wires the four sort buttons, the
 * price slider, the rating bar and the category field to small listener classes. Those listeners
 * write into this fragment's fields and text views. saveFilters turns that on-screen state back
 * into preferences, so the texts, minRating and selectedSortId decide what gets stored.
 * saveFilters runs on pause and before the category and apply buttons navigate. Sort highlighting
 * changes only through applySortSelection.
 */
package activity.search;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import lib.util.PoiFilterPrefs;
import lib.util.db.PlaceCategoryDb;

import org.apache.commons.lang3.StringUtils;

import ui.seekbar.RangeSeekBar;

public class FilterPoisFragment extends BaseFragment
{
	protected static final String defaultKey = null;

	/**
	 * Stored category value meaning no category filter; the display maps it to the all-categories
	 * label.
	 */
	protected static final String POI_CATEGORY_ALL = "-1";

	/**
	 * Upper bound given to the price slider, and the max price saved when the max text is not all
	 * digits.
	 */
	private int maxPriceValue = 5000; // Default Value = Max Value
	private Double positiveInfinity = Double.POSITIVE_INFINITY; // Default
																// Value
	private int minPriceValue = 0; // Default Value = Min Value
	/**
	 * Latest value from the rating bar, written by RatingChangeListener; saveFilters truncates it,
	 * so 3.5 is stored as 3.
	 */
	public float minRating = 0;

	private TextView categoryText;
	/**
	 * minPriceText and maxPriceText are package-visible because PriceRangeChangeListener writes
	 * the slider thumbs into them, and saveFilters reads the prices back from this text.
	 */
	TextView minPriceText;
	TextView maxPriceText;
	private RatingBar ratingBar;
	private TextView setFilterButton;

	/**
	 * The sort layouts are package-visible so each sort listener can pass its layout's id to
	 * applySortSelection.
	 */
	RelativeLayout sortDistanceLayout;
	RelativeLayout sortTrendingLayout;
	
	RelativeLayout sortPopularLayout;
	RelativeLayout sortNewLayout;
	private TextView sortDistanceText;
	private TextView sortTrendingText;
	private TextView sortPopularText;
	private TextView sortNewText;
	private LinearLayout sortTypeLayout;

	/**
	 * Id of the sort button tapped last, used only by the sort listeners to toggle. It starts at 0
	 * and is not loaded from preferences, so the first tap on any button selects it, even the
	 * button already stored.
	 */
	int selectedSortViewId = 0;
	/**
	 * Sort written by saveFilters: one of the four sort layout ids, or 0 for none. It is set from
	 * preferences on create and then by applySortSelection.
	 */
	public int selectedSortId;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.new_fragment_searchpois,
				container, false);
		title = getActivity().getResources().getString(
				R.string.fragmentTitleFilterPOIs);
		
		// The sort layouts and their texts must be found before applySortSelection runs below,
		// because it recolours them.
		sortDistanceLayout = (RelativeLayout) rootView
							.findViewById(R.id.sortDistance);
		sortTrendingLayout = (RelativeLayout) rootView
									.findViewById(R.id.sortTrending);
		sortPopularLayout = (RelativeLayout) rootView
				.findViewById(R.id.sortPopular);
		sortNewLayout = (RelativeLayout) rootView
				.findViewById(R.id.sortNew);
		sortDistanceText = (TextView) rootView
							.findViewById(R.id.sortType_distance_text);
		sortTrendingText = (TextView) rootView
									.findViewById(R.id.sortType_trending_text);
		sortPopularText = (TextView) rootView.findViewById(R.id.sortType_popular_text);
		sortNewText = (TextView) rootView.findViewById(R.id.sortType_new_text);
		sortTypeLayout = (LinearLayout) rootView.findViewById(R.id.sort_type_linearlayout);

		// The stored sort is seeded directly, so a stored value that matches no case in
		// applySortSelection is still saved back unchanged.
		selectedSortId = PoiFilterPrefs.getSort(getActivity());
		
		sortDistanceLayout.setOnClickListener(new SortDistanceClickListener(this));
		sortTrendingLayout.setOnClickListener(new SortTrendingClickListener(this));
		sortPopularLayout.setOnClickListener(new SortPopularClickListener(this));
		sortNewLayout.setOnClickListener(new SortNewClickListener(this));

		minPriceText = (TextView) rootView.findViewById(R.id.min_price);
		// Highlights the stored sort; a stored 0 leaves all four options unselected.
		applySortSelection(PoiFilterPrefs.getSort(getActivity()));
		// The price texts are filled from preferences; the slider built below is only given its
		// bounds 0 and 5000.
		minPriceText.setText(PoiFilterPrefs.getMinPrice(getActivity()));

		maxPriceText = (TextView) rootView.findViewById(R.id.max_price);
		maxPriceText.setText(PoiFilterPrefs.getMaxPrice(getActivity()));

		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(
				minPriceValue, maxPriceValue, getActivity());
		// Each slider move overwrites both price texts.
		seekBar.setOnRangeSeekBarChangeListener(new PriceRangeChangeListener(
				this));
		ViewGroup layout = (ViewGroup) rootView
				.findViewById(R.id.seekbar);
		layout.addView(seekBar);

		categoryText = (TextView) rootView.findViewById(R.id.btnCategory);

		// The stored category may be null, the all-categories marker, a numeric id, or text shown
		// as is. Example: "-1" is not numeric to StringUtils.isNumeric because of the minus sign,
		// so it skips the lookup, equals POI_CATEGORY_ALL and shows the all-categories label. "12"
		// is looked up, and a null name falls back to that label.
		String code = PoiFilterPrefs.getCategory(getActivity());
		if (code == null) {
			categoryText
					.setText("" + getActivity().getResources().getString(R.string.str_filterpois_allcategory));
		} else {

			// a numeric code is resolved to its category name
			String category = code;
			// A failed lookup is swallowed and leaves the raw code as the display text.
			try {
				if (StringUtils.isNumeric(code)) {
					PlaceCategoryDb categorydb = new PlaceCategoryDb(
							getActivity());
					category = categorydb.getCategoryName(code);
				}
			} catch (Exception e) {

			}

			if (category != null) {
				if (!category.equals(POI_CATEGORY_ALL)) {
					categoryText.setText(category);
				} else {
					categoryText
							.setText("" + getActivity().getResources().getString(R.string.str_filterpois_allcategory));
				}
			} else {
				categoryText
						.setText("" + getActivity().getResources().getString(R.string.str_filterpois_allcategory));
			}
		}

		// Tapping the category field saves the filters before leaving for the category list.
		categoryText.setOnClickListener(new CategoryClickListener(this));

		ratingBar = (RatingBar) rootView.findViewById(R.id.minRating);
		// The listener is attached before the stored rating is applied, so the change the bar
		// reports reaches minRating.
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		ratingBar.setRating(PoiFilterPrefs.getRating(getActivity()));
		ratingBar.setRating(PoiFilterPrefs.getRating(getActivity()));

		setFilterButton = (TextView) rootView.findViewById(R.id.setFilter);
		setFilterButton.setOnClickListener(new SetFilterClickListener(this));

		return rootView;
	}

	/**
	 * Marks one sort option. For each of the four layout ids it records the id in selectedSortId,
	 * sets that option's segmented background, and paints its text white and the other three light
	 * blue. 0 clears the selection and sets the neutral background. Any other value changes
	 * nothing, neither the views nor selectedSortId.
	 */
	void applySortSelection(int viewId) {
		switch (viewId) {
		case R.id.sortDistance:
			selectedSortId = R.id.sortDistance;
			sortTypeLayout.setBackgroundResource(R.drawable.search_filter_cutover_box_1);
			sortDistanceText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_white));
			sortTrendingText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortPopularText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortNewText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			break;
		case R.id.sortTrending:
			selectedSortId = R.id.sortTrending;
			sortTypeLayout.setBackgroundResource(R.drawable.search_filter_cutover_box_2);
			sortTrendingText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_white));
			sortDistanceText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortPopularText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortNewText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			break;
		case R.id.sortPopular:
			selectedSortId = R.id.sortPopular;
			sortTypeLayout.setBackgroundResource(R.drawable.search_filter_cutover_box_3);
			sortDistanceText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortTrendingText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortPopularText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_white));
			sortNewText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			break;
		case R.id.sortNew:
			selectedSortId = R.id.sortNew;
			sortTypeLayout.setBackgroundResource(R.drawable.search_filter_cutover_box_4);
			sortDistanceText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortTrendingText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortPopularText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortNewText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_white));
			break;
		case 0:
			sortTypeLayout.setBackgroundResource(R.drawable.search_filter_cutover_box);
			sortDistanceText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortTrendingText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortPopularText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			sortNewText.setTextColor(getActivity().getResources()
					.getColor(R.color.text_color_blue_light));
			selectedSortId = 0;
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		saveFilters();
		((NewMainActivity) getActivity()).popBackStackOnce("FilterPOIsFragment");

	}

	/**
	 * Writes the on-screen state to PoiFilterPrefs: the sort id as is and the rating truncated to
	 * int. Each price text is saved when it is all digits; otherwise the slider bound is saved, so
	 * an empty or "12a" min text saves 0 and such a max text saves 5000. The category only changes
	 * here when the field shows the all-categories label, which saves "-1"; anything else rewrites
	 * the category already stored.
	 */
	public void saveFilters() {
		// save preference
		PoiFilterPrefs.setSort(getActivity(), selectedSortId != 0 ? selectedSortId
				: 0);
		PoiFilterPrefs.setRating(getActivity(),
				(int) minRating != 0 ? (int) minRating : 0);

		PoiFilterPrefs
				.setMinPrice(
						getActivity(),
						StringUtils.isNumeric(String.valueOf(minPriceText
								.getText())) ? String.valueOf(minPriceText
								.getText()) : String.valueOf(minPriceValue));
		PoiFilterPrefs
				.setMaxPrice(
						getActivity(),
						StringUtils.isNumeric(String.valueOf(maxPriceText
								.getText())) ? String.valueOf(maxPriceText
								.getText()) : String.valueOf(maxPriceValue));
		PoiFilterPrefs
				.setCategory(
						getActivity(),
						String.valueOf(categoryText.getText())
								.equals(getActivity().getResources().getString(R.string.str_filterpois_allcategory)) ? POI_CATEGORY_ALL
								: PoiFilterPrefs.getCategory(getActivity()));

	}

	@Override
	public void onResume() {
		// Disables the main activity's sliding touch while this screen is shown.
		super.onResume();
		((NewMainActivity)getActivity()).setSlidingTouchEnabled(false);
		if (getActivity() == null) {
		}
	}

}
