/*
 * Background thread whose only job is to post a PoiNameSearchTask for one keyword back onto the UI
 * thread.
 */
package activity.search;

class KeywordSearchThread extends Thread {
    final SearchTextWatcher watcher;
    private final String keyword;

    KeywordSearchThread(SearchTextWatcher watcher, String keyword) {
        this.watcher = watcher;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // If the fragment has been detached, getActivity is null and nothing is posted.
        if (watcher.fragment.getActivity() != null) {
            watcher.fragment.getActivity().runOnUiThread(new PoiNameSearchTask(this, keyword));
        }
    }
}
