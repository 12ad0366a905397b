/*
 * A click listener that holds a FavoritePlaceListFragment adapter but does nothing when the view
 * is clicked.
 */
package activity.place;

import android.view.View;

class EmptyFavoriteClickListener implements View.OnClickListener {
   final FavoritePlaceListFragment.PlaceAdapter adapter;

   EmptyFavoriteClickListener(FavoritePlaceListFragment.PlaceAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
   }
}
