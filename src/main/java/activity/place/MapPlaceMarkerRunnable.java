/*
 * Shows the detail fragment's place as the only marker on the map; ShowOnMapThread runs it on the
 * UI thread. The activity must be a NewMainActivity whose current fragment is a MapFragment, or
 * the casts throw ClassCastException.
 */
package activity.place;

import activity.NewMainActivity;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Place;

import ui.custom.MapFragment;

class MapPlaceMarkerRunnable implements Runnable {
	
	final ShowOnMapThread owner;

	MapPlaceMarkerRunnable(ShowOnMapThread owner) {
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if (owner.owner.place != null
				&& owner.owner.getActivity() != null)
		{

			// showSingle takes a list, so the single place is wrapped in a one-element list.
			List<Place> p = new ArrayList<Place>();
			p.add(owner.owner.place);

			((MapFragment) ((NewMainActivity) owner.owner
					.getActivity()).getCurrentFragment())
					.setSearchAreaVisible(true);
			
			((MapFragment) ((NewMainActivity) owner.owner
					.getActivity()).getCurrentFragment())
					.showSingle(p, owner.owner.new PlaceInfoWindowListener());
			
		}
	}

}
