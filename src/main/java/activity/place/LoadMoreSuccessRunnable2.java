/*
 * The UI-thread follow-up to an appended reviewed-place page. It calls refreshList(false, true),
 * unlike the first page's (true, false), then stops loading.
 */
package activity.place;

class LoadMoreSuccessRunnable2 implements Runnable {
    final LoadMorePlacesThread loadTask;

    LoadMoreSuccessRunnable2(LoadMorePlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.refreshList(false, true);
        loadTask.fragment.stopListLoading();
    }
}
