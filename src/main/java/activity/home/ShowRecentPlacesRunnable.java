/*
 * Applies a successful next-page load on the UI thread; unlike the first-page runnable it passes
 * false to setListVisible and leaves loaded unchanged.
 */
package activity.home;

class ShowRecentPlacesRunnable implements Runnable {

    final LoadRecentPlacesThread thread;

    ShowRecentPlacesRunnable(LoadRecentPlacesThread thread) {

        this.thread = thread;

    }

    @Override
    public void run() {

        thread.fragment.setListVisible(false, thread.fragment.animate);

        thread.fragment.updateList();

        thread.fragment.setProgressVisible(true);

        thread.fragment.setRefreshing(false);

        thread.fragment.loading = false;

    }
}
