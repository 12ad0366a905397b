/*
 * Click action holding one place and the adapter. A click calls the fragment's openPlaceDetail
 * with the adapter's context and that place, the same as PlaceItemClickListener2.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class PlaceItemSelectListener extends BaseClickAction {
    final CheckinedPlaceListFragment.PlaceAdapter adapter;
    private final Place item;

    PlaceItemSelectListener(CheckinedPlaceListFragment.PlaceAdapter adapter, Place item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClicked(View view) {
        adapter.fragment.openPlaceDetail(adapter.context, item);
    }
}
