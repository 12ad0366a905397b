/*
 * Runnable that CategoryNamesLoader posts to the UI thread to put the finished category text into
 * a row's categories view.
 */
package activity.place;

class CategoryNameUpdater implements Runnable {
    final CategoryNamesLoader loader;
    private final PlaceListFragment.PlaceListAdapter.ItemViewHolder holder;
    private final StringBuilder text;

    CategoryNameUpdater(CategoryNamesLoader loader, PlaceListFragment.PlaceListAdapter.ItemViewHolder holder, StringBuilder text) {
        this.loader = loader;
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        // The builder is read only when this runs, so the row shows whatever the loader appended
        // before posting.
        this.holder.categories.setText(this.text.toString());
    }
}
