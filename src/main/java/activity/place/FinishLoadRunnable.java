package activity.place;

/**
 * Posted to the UI thread by PlaceListLoader after a failed load: it reports the failure, hides
 * progress unless the fragment is being removed, and clears the loading flag.
 */
class FinishLoadRunnable implements Runnable
{

    final PlaceListLoader loader;

    private final boolean removeOnFinish;

    FinishLoadRunnable(PlaceListLoader loader, boolean removeOnFinish)
    {
        this.loader = loader;
        this.removeOnFinish = removeOnFinish;
    }

    @Override
    public void run()
    {
        loader.fragment.onLoadFailed();
        // With removeOnFinish the loader removes the fragment itself, so progress is left alone
        // here.
        if (!removeOnFinish)
        {
            loader.fragment.hideProgress();
        }
        loader.fragment.setLoading(false);
    }
}
