/*
 * Apply button: stores the current filters first, then asks the main activity to show the category
 * places.
 */
package activity.search;

import activity.NewMainActivity;

import android.view.View;

class SetFilterClickListener implements View.OnClickListener {
    final FilterPoisFragment owner;

    SetFilterClickListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    public void onClick(final View view) {
        this.owner.saveFilters();
        ((NewMainActivity)this.owner.getActivity()).showCategoryPlaces();
    }
}
