/*
 * On click, asks the adapter's owning fragment to open the detail screen of the place fixed at
 * construction, passing the adapter's context, so each row gets its own instance.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class FavoriteOpenPlaceClickListener extends BaseClickAction {
   final FavoritePlaceListFragment.PlaceAdapter adapter;
   private final Place place;

   FavoriteOpenPlaceClickListener(FavoritePlaceListFragment.PlaceAdapter adapter, Place place) {
      this.adapter = adapter;
      this.place = place;
   }

   @Override
   public void onClick(View v) {
      this.adapter.owner.openPlaceDetail(this.adapter.context, this.place);
   }
}
