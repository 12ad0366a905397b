package activity.place;

/**
 * On a failed refresh the error is shown and progress hidden. The loading flag is not reset here.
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
    }
}
