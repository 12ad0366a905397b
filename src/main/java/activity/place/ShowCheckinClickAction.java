/*
 * Opens the check-in list for the detail fragment's place. Before that, it passes
 * "CHECKIN_DETAILS" and a map whose "source" entry is the fragment's class name to FlurryAgent.a.
 * The activity must be a NewMainActivity, and clicks do nothing while the fragment is detached.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class ShowCheckinClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	ShowCheckinClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{

		if (owner.getActivity() != null) {

			Map<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("source", owner.getClass().getName());
			FlurryAgent.a("CHECKIN_DETAILS", flurryParams);

			((NewMainActivity) owner.getActivity())
					.showPlaceCheckins(owner.place.getId());

		}

	}
}
