/*
 * After a successful page load, refreshes the fragment's list with flags true and false, then
 * clears its firstLoad flag.
 */
package activity.place;

class RefreshAdapterRunnable implements Runnable {
   final FavoritePlacesLoader loader;

   RefreshAdapterRunnable(FavoritePlacesLoader loader) {
      this.loader = loader;
   }

   @Override
   public void run() {
      this.loader.fragment.refreshList(true, false);
      this.loader.fragment.firstLoad = false;
   }
}
