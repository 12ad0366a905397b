/*
 * Posted by LoadRecentPlacesThread after its fetch throws, to reset the list and redraw it from
 * the shared data.
 */
package activity.home;

class HideLoadingRunnable implements Runnable {

    final LoadRecentPlacesThread thread;

    HideLoadingRunnable(LoadRecentPlacesThread thread) {

        this.thread = thread;

    }

    @Override
    public void run() {

        thread.fragment.resetList();

        thread.fragment.updateList();

    }
}
