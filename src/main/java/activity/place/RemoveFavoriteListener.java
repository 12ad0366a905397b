/*
 * Long-press handler for one favorite row. It refills the owner's shared items list with a single
 * dialog row built from string resources, then asks the owner to show the removal dialog keyed by
 * the place's bookmark id. Returning true consumes the long press, so no click follows.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Place;

class RemoveFavoriteListener implements View.OnLongClickListener {
   final FavoritePlaceListFragment.PlaceAdapter adapter;
   private final Place place;

   RemoveFavoriteListener(FavoritePlaceListFragment.PlaceAdapter adapter, Place place) {
      this.adapter = adapter;
      this.place = place;
   }

   @Override
   public boolean onLongClick(View view) {
      this.adapter.owner.items.clear();
      HashMap<String, String> item = new HashMap<>();
      item.put("message", this.adapter.owner.getString(R.string.str_remove_favorite_message));
      item.put("title", this.adapter.owner.getString(R.string.str_dialog_title_remove));
      item.put("image", "null");
      this.adapter.owner.items.add(item);
      this.adapter.owner.showMessageDialog(this.adapter.owner.items, this.place.getBookmark().getBookmarkId());
      return true;
   }
}
