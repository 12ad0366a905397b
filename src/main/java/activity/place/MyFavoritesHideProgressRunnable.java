/*
 * Hides the MyFavoritePlaceListFragment progress bar when run; onResume posts it with
 * runOnUiThread.
 */
package activity.place;

class MyFavoritesHideProgressRunnable implements Runnable {
   final MyFavoritePlaceListFragment fragment;

   MyFavoritesHideProgressRunnable(MyFavoritePlaceListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      this.fragment.setProgressVisible(false);
   }
}
