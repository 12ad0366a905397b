/*
 * Hides the FavoritePlaceListFragment progress bar when run; since it touches a view, it belongs
 * on the UI thread.
 */
package activity.place;

class HideLoadingRunnable implements Runnable {
   final FavoritePlaceListFragment fragment;

   HideLoadingRunnable(FavoritePlaceListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.setProgressVisible(false);
   }
}
