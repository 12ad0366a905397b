package activity.place;

class LoadingVisibilityTask implements Runnable {
    final PlaceReviewListFragment fragment;
    private final boolean visible;

    LoadingVisibilityTask(PlaceReviewListFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    /**
     * The visibility values are the View constants 0 (VISIBLE) and 8 (GONE). The loading bar and
     * body are always shown one at a time.
     */
    @Override
    public void run() {
        if (this.visible) {
            this.fragment.loadingBar.setVisibility(0);
            this.fragment.bodyLayout.setVisibility(8);
            return;
        }
        this.fragment.loadingBar.setVisibility(8);
        this.fragment.bodyLayout.setVisibility(0);
    }
}
