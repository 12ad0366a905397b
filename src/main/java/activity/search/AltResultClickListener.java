/*
 * Click handler for one category grid cell: it reads the category at its fixed position in the
 * adapter's list and starts a category search with that id and the stored label.
 */
package activity.search;

import android.view.View;

class AltResultClickListener implements View.OnClickListener {
    final SearchPopupFragment.CategoryAdapter owner;
    private final int position;
    private final String label;

    AltResultClickListener(final SearchPopupFragment.CategoryAdapter owner, final int position, final String label) {
        this.owner = owner;
        this.position = position;
        this.label = label;
    }

    public void onClick(final View view) {
        this.owner.outer.searchByCategory(this.owner.mCategoryList.get(this.position).getId(), this.label);
    }
}
