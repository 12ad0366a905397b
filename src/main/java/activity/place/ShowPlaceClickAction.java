package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

class ShowPlaceClickAction extends BaseClickAction {
	
	final PlaceDetailFragment owner;
	
	ShowPlaceClickAction(PlaceDetailFragment owner) {
		
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v)
	{

		// Passes the place id to the same method that KeywordClickListener calls with the place
		// id of its check-in list.
		if (owner.getActivity() != null) {

			((NewMainActivity) owner.getActivity())
					.showPlaceUniqueCheckins(owner.place.getId());
		}

	}
}
