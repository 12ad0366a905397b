/*
 * Posted by PlaceListRefresher after a page was appended: calls updateList with false, where
 * ShowPlacesRunnable passes true, then hides progress, shows the list and clears both loading
 * flags.
 */
package activity.place;

class RefreshSuccessRunnable implements Runnable
{

    final PlaceListRefresher refresher;

    RefreshSuccessRunnable(PlaceListRefresher refresher)
    {
        this.refresher = refresher;
    }

    @Override
    public void run()
    {
        refresher.fragment.updateList(false, refresher.fragment.listView);

        refresher.fragment.hideProgress();
        refresher.fragment.setListVisible(true);
        refresher.fragment.setLoading(false);
        refresher.fragment.loadingMore = false;
    }
}
