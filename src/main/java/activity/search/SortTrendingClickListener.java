/*
 * Toggles the trending sort. The clicked view's id is compared with the last tapped id: a
 * different id highlights trending, and the same id resets the highlight and selectedSortId to 0,
 * so a double tap leaves no sort chosen.
 */
package activity.search;

import android.view.View;

class SortTrendingClickListener implements View.OnClickListener {
    final FilterPoisFragment owner;

    SortTrendingClickListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    public void onClick(final View view) {
        if (this.owner.selectedSortViewId != view.getId()) {
            this.owner.selectedSortViewId = view.getId();
            this.owner.applySortSelection(this.owner.sortTrendingLayout.getId());
        }
        else {
            this.owner.selectedSortViewId = 0;
            this.owner.applySortSelection(0);
        }
    }
}
