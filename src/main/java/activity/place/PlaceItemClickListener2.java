/*
 * Click action tied to one place from the adapter. A click opens that place's detail through the
 * adapter's fragment, passing the adapter's context and the stored place.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class PlaceItemClickListener2 extends BaseClickAction {
    final CheckinedPlaceListFragment.PlaceAdapter adapter;
    private final Place item;

    PlaceItemClickListener2(CheckinedPlaceListFragment.PlaceAdapter adapter, Place item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClicked(View view) {
        adapter.fragment.openPlaceDetail(adapter.context, item);
    }
}
