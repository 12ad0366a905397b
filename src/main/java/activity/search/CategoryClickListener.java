/*
 * Category field tap: it stores the current filters first so nothing set on screen is lost, then
 * asks the main activity to show the category list with -1.
 */
package activity.search;

import activity.NewMainActivity;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final FilterPoisFragment owner;

    CategoryClickListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    public void onClick(final View view) {
        this.owner.saveFilters();
        ((NewMainActivity)this.owner.getActivity()).showFilteredCategory(-1);
    }
}
