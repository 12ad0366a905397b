/*
 * Handles a failed page load on the UI thread: the fragment first reports the failure, then resets
 * its list state.
 */
package activity.place;

class LoadFailureRunnable implements Runnable {
   final FavoritePlacesLoader loader;

   LoadFailureRunnable(FavoritePlacesLoader loader) {
      this.loader = loader;
   }

   @Override
   public void run() {
      this.loader.fragment.onLoadFailed();
      this.loader.fragment.resetListState();
   }
}
