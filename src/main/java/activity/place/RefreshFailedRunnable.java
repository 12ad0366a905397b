package activity.place;

/**
 * On a failed refresh the error is shown, progress hidden and the loading flags reset.
 */
class RefreshFailedRunnable implements Runnable
{

    final PlaceListRefresher refresher;

    RefreshFailedRunnable(PlaceListRefresher refresher)
    {
        this.refresher = refresher;
    }

    @Override
    public void run()
    {
        refresher.fragment.onLoadFailed();
        refresher.fragment.hideProgress();
        refresher.fragment.setLoading(false);
        refresher.fragment.loadingMore = false;
    }
}
