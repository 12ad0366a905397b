/*
 * Runs for a NearbyPlacesLoader to update its fragment's list. Loading is stopped only when
 * reloadList is false; when it is true, the loading state is left unchanged.
 */
package activity.place;

class ReloadRunnable implements Runnable {
    final NearbyPlacesLoader owner;
    private final boolean reloadList;

    ReloadRunnable(NearbyPlacesLoader owner, boolean reloadList) {
        this.owner = owner;
        this.reloadList = reloadList;
    }

    @Override
    public void run() {
        owner.fragment.updateList();
        if (!reloadList) {
            owner.fragment.stopListLoading();
        }
    }
}
