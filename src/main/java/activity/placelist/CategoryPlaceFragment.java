/*
 * Fragment that lists place categories from PlaceCategoryDb one level at a time, with pinned
 * section headers. A categoryId below 1 means the top level; otherwise the children of that
 * category are shown. The constructors put categoryId, intent and source into the arguments, so
 * onCreate can restore them after the framework recreates the fragment through the empty
 * constructor. onCreateView opens the database and calls setupList, which builds a fresh
 * CategoryAdapter from the current categoryId and source and attaches a click listener;
 * BackButtonListener resets categoryId and calls setupList again. Two dialog fragments reach this
 * one through setTargetFragment, and the pop helpers remove a named back-stack entry only when it
 * is on top.
 */
package activity.placelist;

import activity.BaseFragment;
import activity.NewMainActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

import lib.util.db.PlaceCategoryDb;
import lib.util.db.PlaceCategoryDb.PlaceCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browses place categories. The list layout depends on {@code source}:
 * adding a place, filtering POIs, or plain browsing.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CategoryPlaceFragment extends BaseFragment {

    /** View type of a category row. */
    static final int ITEM = 0;
    /** View type of a section header row. */
    static final int SECTION = 1;

    // Found in onCreateView; every setupList call gives it a new adapter and click listener.
    ListView categoryList;
    // Replaced by every setupList call. refreshList only notifies it, so adapter must already
    // exist, which means onCreateView has run.
    ArrayAdapter<CategoryItem> adapter;

    String[] prefixLabels;

    // Set to true in onCreateView when the "fromPOIFilter" argument is true.
    private boolean fromPoiFilter = false;

    private RelativeLayout backButtonLayout;

    // Opened in onCreateView before setupList runs. The adapter's constructor reads the rows from
    // it, and getView reads names and child checks from it.
    PlaceCategoryDb categoryRepository;
     JSONObject params;
    // Category whose children are listed. Any value below 1 means the top level, and -1 is what
    // the back button resets it to.
    int categoryId = -1;
    int labelCount;
    int previousCategoryId = -1;

    // Chooses the list layout. "addPlace" gives one blank header followed by the categories; any
    // other value, including null, gives the prefix sections built in CategoryAdapter.
    String source = null;
    Intent intent;
    // The new place's position as {latitude, longitude}; while null, the device location is sent.
    String[] coordinates;
    // The place in the reply to the submit.
    JSONObject newPlaceJson;

    /** Used when the framework restores the fragment; onCreate reads the arguments back. */
    public CategoryPlaceFragment() {
    }

    @SuppressLint("ValidFragment")
    public CategoryPlaceFragment(int parentCategoryId) {
        // A null source builds the list in browse mode.
        this(parentCategoryId, null, null);
    }

    @SuppressLint("ValidFragment")
    public CategoryPlaceFragment(int parentCategoryId, Intent intent, String string) {
        // The values are kept in fields for immediate use and also in the arguments, because only
        // the arguments survive when the framework recreates the fragment.
        this.categoryId = parentCategoryId;
        this.intent = intent;
        this.source = string;
        Bundle args = new Bundle();
        args.putInt("categoryId", parentCategoryId);
        args.putParcelable("intent", intent);
        args.putString("source", string);
        setArguments(args);
    }

    @SuppressLint("ValidFragment")
    public CategoryPlaceFragment(int parentCategoryId, String string) {
        this(parentCategoryId, null, string);
    }

    // Submit confirmation dialog. It finds its owner through getTargetFragment, so
    // showConfirmDialog sets the target before showing it. Both button listeners receive this
    // dialog and can reach the owning fragment through its field.
    public static class ConfirmDialogFragment extends DialogFragment {
        CategoryPlaceFragment fragment;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            fragment = (CategoryPlaceFragment) getTargetFragment();
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.dialog_confirm_submit)
                    .setPositiveButton(android.R.string.yes, new ConfirmClickListener(this))
                    .setNegativeButton(getString(R.string.str_signup_no), new DismissClickListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    // Dialog that shows a returned message with a single confirm button. The message also goes
    // into the arguments, so a copy recreated through the empty constructor can still show it.
    public static class AddPlaceFragment extends DialogFragment {

        CategoryPlaceFragment fragment;
        private String message = "";

        public AddPlaceFragment() {
        }

        public AddPlaceFragment(String message) {
            this.message = message;
            Bundle args = new Bundle();
            args.putString("message", message);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            fragment = (CategoryPlaceFragment) getTargetFragment();
            // The arguments win over the field because only they survive recreation. With no
            // arguments, the message stays the empty string.
            if (getArguments() != null)
                this.message = getArguments().getString("message");
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(this.message).setPositiveButton(getResources().getText(R.string.dialog_confirm_only),
                new AddPlaceResultClickListener(this));

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    // Rebuilds the list for the current categoryId. It hides the back button at the top level
    // (below 1) and shows it otherwise, and sets the title from a resource string or from the
    // category name. It then attaches a new adapter and a click listener. backButtonLayout,
    // categoryList and categoryRepository must already be set, so it can only run once
    // onCreateView has found them. The adapter reads the source field, and the parameter goes only
    // to the click listener.
    final void setupList(String source) {

        if (this.categoryId < 1) {
            this.backButtonLayout.setVisibility(View.GONE);
            title = getResources().getString(R.string.str_filterpois_category);
        } else if (this.categoryId >= 1) {
            this.backButtonLayout.setVisibility(View.VISIBLE);
            try {
                // If the name lookup throws, the exception is printed and title keeps its previous
                // value.
                title = categoryRepository.getCategoryName(String.valueOf(categoryId));
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        try {
            // If construction throws, adapter keeps its previous value, and that is what the list
            // gets.
            adapter = new CategoryAdapter(getActivity(), R.layout.category_list_item, R.id.category_list_item_label);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new PlaceListItemClickListener(this, source));
    }

    /**
     * Ask user to confirm the submission
     */
    public void showConfirmDialog() {
        DialogFragment confirmDialog = new ConfirmDialogFragment();
        // Lets the dialog find this fragment through getTargetFragment when it builds itself.
        confirmDialog.setTargetFragment(this, 0);
        confirmDialog.show(getFragmentManager(), "DoubleConfirmDialog");

    }

    /**
     * Display returned message of the request
     */
    public void showMessage(String message) {
        DialogFragment addPlace = new AddPlaceFragment(message);
        addPlace.setTargetFragment(this, 0);
        addPlace.show(getFragmentManager(), "ReturnedMessageDialog");
    }

    /**
     * Pops the browse category fragment if it is on top of the back stack
     */
    public void popBrowseCategory() {
        // Reads the name of the top back-stack entry. The stack must not be empty, because a count
        // of 0 asks for index -1.
        String entryName = getActivity().getSupportFragmentManager()
                .getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        // Pops only when the browse category screen is on top; otherwise the back stack is
        // unchanged.
        if (entryName.equals("BrowseCategoryFragment")) {
            ((NewMainActivity) getActivity()).popBackStackOnce("BrowseCategoryFragment");
        }
    }

    /**
     * Pops the POI filter and search dialogs if the POI filter is on top of the back stack
     */
    public void popFilterPois() {
        String entryName = getActivity().getSupportFragmentManager()
                .getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        // When the filter screen is on top, it is popped along with both search dialog entries, in
        // that order.
        if (entryName.equals("FilterPOIsFragment")) {
            ((NewMainActivity) getActivity()).popBackStackOnce("FilterPOIsFragment");
            ((NewMainActivity) getActivity()).popBackStackOnce("SearchPopupDialog");
            ((NewMainActivity) getActivity()).popBackStackOnce("SearchPopupDialogInHome");

        }
    }

    public void popAddNewPlace() {
        String entryName = getActivity().getSupportFragmentManager()
                .getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        if (entryName.equals("AddNewPlaceFragment")) {
            ((NewMainActivity) getActivity()).popBackStackOnce("AddNewPlaceFragment");
        }

    }

    /**
     * Pops the back stack up to and including the browse category fragment.
     */
    public void returnToCategories() {
        // Pops every entry above the one named BrowseCategoryFragment, and that entry too, in one
        // call. If no entry has that name, nothing is popped.
        getActivity().getSupportFragmentManager().popBackStack("BrowseCategoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void refreshList() {
        // Only redraws the existing rows; loading a different level needs a new adapter from
        // setupList.
        adapter.notifyDataSetChanged();
    }

    public void loadCategoriesAsync() {
        // Runs a NewPlaceSubmitThread for this fragment; start() returns at once without waiting
        // for it.
        new NewPlaceSubmitThread(this).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Falls back to -1, the top level, when the key is absent.
            categoryId = b.getInt("categoryId", -1);
            intent = b.getParcelable("intent");
            source = b.getString("source");
        }
        // A tap on a leaf category changes categoryId before the confirm dialog, whose submit
        // sends it, and the result dialog's button opens newPlaceJson, so both are kept too.
        if (savedInstanceState != null) {
            // The argument value is the default when the saved state has no entry.
            categoryId = savedInstanceState.getInt("categoryId", categoryId);
            if (savedInstanceState.getString("newPlaceJson") != null) {
                try {
                    // A string that fails to parse is printed and leaves newPlaceJson null.
                    newPlaceJson = new JSONObject(savedInstanceState.getString("newPlaceJson"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("categoryId", categoryId);
        if (newPlaceJson != null)
            outState.putString("newPlaceJson", newPlaceJson.toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            b.getBoolean("fromPOIFilter");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View result = inflater.inflate(R.layout.new_fragment_browsecategory, container, false);

        title = getActivity().getResources().getString(R.string.fragmentTitleBrowseCategory);

        Bundle b = getArguments();

        try {
            // Must happen before setupList, whose adapter reads the categories. On
            // NameNotFoundException the exception is only printed.
            categoryRepository = new PlaceCategoryDb(getActivity());
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        backButtonLayout = (RelativeLayout) result.findViewById(R.id.browse_category_back_button);
        // The listener keeps this fragment and changes its categoryId and list when clicked.
        backButtonLayout.setOnClickListener(new BackButtonListener(this));

        if (b != null) {
            if (b.getBoolean("fromPOIFilter")) {
                this.fromPoiFilter = true;
            }
        }
        categoryList = (ListView) result.findViewById(R.id.category_list);

        // Uses the categoryId and source restored in onCreate, including a categoryId taken from
        // saved state.
        setupList(source);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NewMainActivity) getActivity()).setSlidingTouchEnabled(false);

        if (getActivity() == null) {

            this.returnToCategories();
        }

    }

    // Flattens the categories into one list of header (SECTION) and row (ITEM) entries, each
    // tagged with its section number and running position. The pinned-section list keeps SECTION
    // rows pinned at the top while the rows of their section scroll.
    class CategoryAdapter extends ArrayAdapter<CategoryItem> implements PinnedSectionListView.PinnedSectionListAdapter {

        Context context;

        /**
         * The rows are built once, here, from categoryId and source as they stand when the adapter
         * is created. For "addPlace", one blank header comes first, then one row per category.
         * Otherwise each label in the prefix string array opens a section. The first section holds
         * its label and a single row for the current level; every later section holds a header and
         * then all the categories. Example: two labels and three children give header, parent,
         * header, child, child, child, which is six rows at positions 0 to 5.
         */
        public CategoryAdapter(Context context, int resource, int textViewResourceId) throws NameNotFoundException {
            super(context, resource, textViewResourceId);
            this.context = context;
            List<PlaceCategory> categoryList2 = null;

            String parentName = "";
            int resourceId = 0;
            int section = 0;
            int startingSubcategoryId = -1;
            int pos = 0;

            // A null source takes the final else branch. That branch matches the non-addPlace
            // branch, except that headers after the first are a single space instead of their
            // label.
            if (source != null) {
                if (source.equals("addPlace")) {
                    // With a category chosen its children are listed; otherwise the top categories
                    // are.
                    if (categoryId >= 1) {
                        categoryList2 = categoryRepository.getChildren(categoryId);
                    } else if (categoryId < 1) {
                        categoryList2 = categoryRepository.getTopCategories();
                    }

                    // prefix
                    CategoryItem prefixCategoryItem = new CategoryItem(SECTION, " ", -1);
                    prefixCategoryItem.sectionIndex = 0;
                    pos = 0;
                    prefixCategoryItem.position = pos;
                    this.add(prefixCategoryItem);
                    pos++;

                    // A null or empty category list leaves only the blank header.
                    if (categoryList2 != null && categoryList2.size() > 0) {
                        for (int j = 0; j < categoryList2.size(); j++) {

                            CategoryItem item = new CategoryItem(ITEM, categoryList2.get(j).getName(),
                                    categoryList2.get(j).getId());
                            item.sectionIndex = 0;
                            item.position = pos;
                            this.add(item);
                            pos++;

                        }
                    }

                } else {
                    // Inside a category, the first section offers the parent itself under its own
                    // name and id. At the top level it offers an "all categories" row with id -1.
                    if (categoryId >= 1) {
                        parentName = categoryRepository.getCategoryName(String.valueOf(categoryId));
                        startingSubcategoryId = categoryId;
                        categoryList2 = categoryRepository.getChildren(categoryId);
                        resourceId = R.array.subcategory_prefix;

                    } else if (categoryId < 1) {

                        parentName = getActivity().getResources().getString(R.string.str_filterpois_allcategory);
                        categoryList2 = categoryRepository.getTopCategories();
                        resourceId = R.array.category_prefix;
                        startingSubcategoryId = -1;
                    }

                    // section counts the labels from 0, so only the first label takes the
                    // single-row branch.
                    for (String prefixLabel : context.getResources().getStringArray(resourceId)) {
                        // prefix
                        if (section == 0) {
                            CategoryItem prefixCategoryItem = new CategoryItem(SECTION, prefixLabel, -1);
                            prefixCategoryItem.sectionIndex = section;
                            prefixCategoryItem.position = pos;
                            this.add(prefixCategoryItem);
                            pos++;

                            // Row for the current level itself. At the top level its id is -1.
                            CategoryItem item = new CategoryItem(ITEM, parentName, startingSubcategoryId);
                            item.sectionIndex = section;
                            item.position = pos;
                            this.add(item);
                            pos++;

                        } else {
                            CategoryItem prefixCategoryItem = new CategoryItem(SECTION, prefixLabel, -1);
                            prefixCategoryItem.sectionIndex = section;
                            prefixCategoryItem.position = pos;
                            this.add(prefixCategoryItem);
                            pos++;

                            // Every section after the first repeats the whole category list, so
                            // with three labels each category appears twice.
                            if (categoryList2 != null && categoryList2.size() > 0) {
                                for (int j = 0; j < categoryList2.size(); j++) {

                                    CategoryItem item = new CategoryItem(ITEM, categoryList2.get(j).getName(),
                                            categoryList2.get(j).getId());
                                    item.sectionIndex = section;
                                    item.position = pos;
                                    this.add(item);
                                    pos++;

                                }
                            }
                        }
                        section++;

                    }
                }
            } else {
                if (categoryId >= 1) {
                    parentName = categoryRepository.getCategoryName(String.valueOf(categoryId));
                    startingSubcategoryId = categoryId;
                    categoryList2 = categoryRepository.getChildren(categoryId);
                    resourceId = R.array.subcategory_prefix;

                } else if (categoryId < 1) {

                    parentName = getActivity().getResources().getString(R.string.str_filterpois_allcategory);
                    categoryList2 = categoryRepository.getTopCategories();
                    resourceId = R.array.category_prefix;
                    startingSubcategoryId = -1;
                }

                for (String prefixLabel : context.getResources().getStringArray(resourceId)) {
                    // prefix
                    if (section == 0) {
                        CategoryItem prefixCategoryItem = new CategoryItem(SECTION, prefixLabel, -1);
                        prefixCategoryItem.sectionIndex = section;
                        prefixCategoryItem.position = pos;
                        this.add(prefixCategoryItem);
                        pos++;

                        CategoryItem item = new CategoryItem(ITEM, parentName, startingSubcategoryId);
                        item.sectionIndex = section;
                        item.position = pos;
                        this.add(item);
                        pos++;

                    } else {
                        // In browse mode, later headers show a blank label instead of their prefix
                        // text.
                        CategoryItem prefixCategoryItem = new CategoryItem(SECTION, " ", -1);
                        prefixCategoryItem.sectionIndex = section;
                        prefixCategoryItem.position = pos;
                        this.add(prefixCategoryItem);
                        pos++;

                        if (categoryList2 != null && categoryList2.size() > 0) {
                            for (int j = 0; j < categoryList2.size(); j++) {

                                CategoryItem item = new CategoryItem(ITEM, categoryList2.get(j).getName(),
                                        categoryList2.get(j).getId());
                                item.sectionIndex = section;
                                item.position = pos;
                                this.add(item);
                                pos++;

                            }
                        }
                    }
                    section++;

                }

            }

        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only headers are pinned; category rows scroll normally.
            return viewType == SECTION;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for rows and 1 for headers. Both must stay below getViewTypeCount's 2 for
            // the list's view recycling.
            return this.getItem(position).itemType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates or reuses the row and fills the label with the item's
            // toString, which is its name; this method then styles it. A reused view keeps its
            // earlier background and text size, so each path below sets them again.
            View result = super.getView(position, convertView, parent);
            RelativeLayout itemContainer = (RelativeLayout) result.findViewById(R.id.category_list_item_body);
            TextView labelItem = (TextView) result.findViewById(R.id.category_list_item_label);

            boolean hasSubCat;

            CategoryItem categoryItem = getItem(position);

            labelItem.setTextSize(20f);
            try {
                // A row whose name equals the current category's name, such as the parent row
                // inside a category, gets the plain background. Any other row gets the arrow
                // background when its category has children.
                if (categoryItem.getName2().equals(categoryRepository
                        .getCategoryName(String.valueOf(CategoryPlaceFragment.this.categoryId)))) {
                    itemContainer.setBackgroundResource(R.drawable.ic_browsecategory_item_background);
                } else {
                    hasSubCat = categoryRepository.hasChildren(categoryItem.categoryId);
                    if (hasSubCat) {
                        itemContainer.setBackgroundResource(R.drawable.ic_browsecategory_item_arrow_background);
                    } else {
                        itemContainer.setBackgroundResource(R.drawable.ic_browsecategory_item_background);
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            labelItem.setTextColor(Color.DKGRAY);
            labelItem.setTextSize(20f);

            // Headers are styled last, replacing the background chosen above with a flat grey and
            // the text size with 15.
            if (categoryItem.itemType == SECTION) {
                itemContainer.setBackgroundColor(Color.parseColor("#dddddd"));
                labelItem.setTextSize(15f);
                labelItem.setPadding(0, 5, 0, 5);
            }

            return result;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, ITEM and SECTION, so rows and headers are reused separately.
            return 2;
        }
    }

    // One list entry. Its view type, label and category id are fixed; the adapter constructor
    // fills in sectionIndex and position. Headers carry category id -1, and toString returns the
    // name, which ArrayAdapter shows in the label view.
    static class CategoryItem {
        public final int itemType;
        public final String name;
        public final int categoryId;
        public int sectionIndex;
        public int position;

        public CategoryItem(int itemType, String name, int id) {
            this.itemType = itemType;
            this.name = name;
            this.categoryId = id;
        }

        public String getName2() {
            return this.name;
        }

        public int getId() {
            return this.categoryId;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
