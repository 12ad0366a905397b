/*
 * Runs on the UI thread after a search: it builds a new PlaceAdapter and appends one view per
 * place to resultLayout, keeping each in resultViews. Views already in resultLayout are not
 * removed here.
 */
package activity.search;

import android.view.View;

class ListRefreshRunnable implements Runnable {
    final NearbySearchThread thread;

    ListRefreshRunnable(final NearbySearchThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (SearchPopupFragment.places != null) {
            this.thread.owner.placeAdapter = this.thread.owner.new PlaceAdapter(this.thread.owner.getActivity());
            for (int i = 0; i < SearchPopupFragment.places.size(); ++i) {
                final View view = this.thread.owner.placeAdapter.getView(i, null, this.thread.owner.resultLayout);
                this.thread.owner.resultViews.add(view);
                this.thread.owner.resultLayout.addView(view);
            }
            SearchPopupFragment.places.size();
        }
    }
}
