/*
 * Runs on the UI thread with a PlaceSearchLoader, acting on that loader's fragment: changeSort,
 * then stopListLoading, then lastLoadedCount.
 */
package activity.place;

class ResetListRunnable implements Runnable {
    final PlaceSearchLoader outer;
    ResetListRunnable(PlaceSearchLoader o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.fragment.changeSort(false, outer.fragment.scrollPosition);
        outer.fragment.stopListLoading();
        outer.fragment.lastLoadedCount = false;
    }
}
