/*
 * A UI-thread step that, through the loader's fragment, resets the list and then stops its loading
 * indicator.
 */
package activity.place;

class ResetListRunnable2 implements Runnable {
    final PlaceSearchLoader fragment;

    ResetListRunnable2(PlaceSearchLoader loader) {
        fragment = loader;
    }

    @Override
    public void run() {
        fragment.fragment.resetList();
        fragment.fragment.stopListLoading();
    }
}
