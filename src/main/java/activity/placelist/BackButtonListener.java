/*
 * Click handler for the category browser's back button. It leaves the current subcategory by
 * resetting the fragment's categoryId to -1, the top level, and rebuilding the list. Then,
 * depending on the fragment's source, it asks the activity to show the add-place, filter or browse
 * category screen at the top level.
 */
package activity.placelist;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

class BackButtonListener extends BaseClickAction {

    final CategoryPlaceFragment fragment;

    BackButtonListener(CategoryPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleClick(View v) {
        // Only the sources "addPlace" and "Filter" are handled when source is set; any other
        // non-null value leaves the list and back stack untouched.
        if (this.fragment.source != null) {
            if (this.fragment.source.equals("addPlace")) {
                this.fragment.popBrowseCategory();
                // The reset must come before setupList, which reads categoryId to pick the back
                // button visibility, the title and the rows.
                this.fragment.categoryId = -1;
                this.fragment.setupList(this.fragment.source);
                ((NewMainActivity) this.fragment.getActivity()).showAddNewPlaceRequest(-1);
            } else if (this.fragment.source.equals("Filter")) {
                this.fragment.popBrowseCategory();
                this.fragment.categoryId = -1;
                this.fragment.setupList(this.fragment.source);
                ((NewMainActivity) this.fragment.getActivity()).showFilteredCategory(-1);
            }
        } else {
            this.fragment.popBrowseCategory();
            this.fragment.categoryId = -1;
            this.fragment.setupList(this.fragment.source);
            ((NewMainActivity) this.fragment.getActivity()).showBrowseCategory(-1);
        }
    }
}
