/*
 * Builds the category line for one place row on a background thread, then hands the text to the UI
 * thread. It walks the place's category ids from last to first and keeps only ids that the
 * category database reports visible and can resolve. Ids seen as parents are collected separately
 * and suppress themselves from the list. It then looks up names for the kept ids, joins them, and
 * posts a CategoryNameUpdater for the row's holder. The activity is checked again before each
 * database call, since the fragment can detach while the thread runs.
 */
package activity.place;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import lib.api.model.Place;
import lib.util.db.PlaceCategoryDb;

class CategoryNamesLoader extends Thread {
    final PlaceListFragment.PlaceListAdapter owner;
    private final PlaceListFragment.PlaceListAdapter.ItemViewHolder holder;
    private final Place place;

    CategoryNamesLoader(PlaceListFragment.PlaceListAdapter owner, Place place, PlaceListFragment.PlaceListAdapter.ItemViewHolder holder) {
        this.owner = owner;
        this.place = place;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (place.getCategories() != null) {
            Integer[] rawCategories = this.place.getCategories();
            ArrayList<Integer> essentialCategories = new ArrayList<>();
            ArrayList<Integer> categoryList = new ArrayList<>();
            // The reverse walk decides which parents get hidden. Take ids [2, 5], where 5 has
            // parent 2: 5 is seen first and records 2 as a parent, so 2 is skipped and the result
            // is [5]. With [5, 2], 2 is listed before 5 records it, so the result is [2, 5].
            if (rawCategories.length > 0) {
                for (int i = rawCategories.length - 1; i >= 0; i--) {
                    try {
                        PlaceCategoryDb.PlaceCategory category;
                        if (owner.owner.getActivity() != null && PlaceCategoryDb.getInstance(owner.owner.getActivity()).isVisible(rawCategories[i]) && (category = PlaceCategoryDb.getInstance(owner.owner.getActivity()).getCategory(rawCategories[i])) != null) {
                            // A child records its parent and is listed unless already listed or
                            // recorded as a parent. A top-level id is listed only if no earlier
                            // child named it as parent.
                            if (category.getParent() != 0) {
                                if (!essentialCategories.contains(category.getParent())) {
                                    essentialCategories.add(category.getParent());
                                }
                                if (!categoryList.contains(category.getId()) && !essentialCategories.contains(category.getId())) {
                                    categoryList.add(category.getId());
                                }
                            } else if (!essentialCategories.contains(category.getId())) {
                                categoryList.add(category.getId());
                            }
                        }
                    } catch (PackageManager.NameNotFoundException nnfe) {
                        // A lookup failure drops only this id; the loop goes on with the rest.
                        nnfe.printStackTrace();
                    }
                }
            }
            // If no id survived the filter, an empty array is passed for the name lookup.
            Integer[] categories = categoryList.toArray(new Integer[categoryList.size()]);
            String[] names = null;
            try {
                if (owner.owner.getActivity() != null) {
                    names = PlaceCategoryDb.getInstance(owner.owner.getActivity()).getCategoryNames(categories);
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
                nnfe.printStackTrace();
            }
            StringBuilder builder = new StringBuilder();
            if (names != null) {
                // Each name is followed by two spaces as a separator, so the text ends with two
                // trailing spaces.
                for (String name : names) {
                    if (name != null) {
                        builder.append(name + "  ");
                    }
                }
                // Nothing is posted when the name lookup gave no result or the activity is gone.
                Activity activity = this.owner.owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new CategoryNameUpdater(this, this.holder, builder));
                }
            }
        }
    }
}
