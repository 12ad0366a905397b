/*
 * Toggles the distance sort. The clicked view's id is compared with the last tapped id: a
 * different id selects distance, and the same id clears the sort back to 0, so tapping distance
 * twice in a row leaves no sort selected.
 */
package activity.search;

import android.view.View;

class SortDistanceClickListener implements View.OnClickListener {
    final FilterPoisFragment owner;

    SortDistanceClickListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    public void onClick(final View view) {
        if (this.owner.selectedSortViewId != view.getId()) {
            this.owner.selectedSortViewId = view.getId();
            this.owner.applySortSelection(this.owner.sortDistanceLayout.getId());
        }
        else {
            this.owner.selectedSortViewId = 0;
            this.owner.applySortSelection(0);
        }
    }
}
