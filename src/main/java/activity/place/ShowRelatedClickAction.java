/*
 * Opens the report-problem screen for the detail fragment's place id. The activity must be a
 * NewMainActivity, and clicks do nothing while the fragment is detached.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

class ShowRelatedClickAction extends BaseClickAction 
{
	final PlaceDetailFragment owner;

	ShowRelatedClickAction(PlaceDetailFragment owner) {
		
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v)
	{
		if (owner.getActivity() != null) {

			((NewMainActivity) owner.getActivity()).showReportProblemById(owner.place.getId());
			
		}
	}
}
