/*
 * UI-thread failure step for ReviewMoreLoader. Unlike ReviewListFinishTask, it always resets the
 * list view.
 */
package activity.place;

class ReviewMoreFailTask implements Runnable {
    final ReviewMoreLoader loader;

    ReviewMoreFailTask(ReviewMoreLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.fragment.refreshUi(false);
        this.loader.fragment.onLoadFailed();
        this.loader.fragment.resetListView();
    }
}
