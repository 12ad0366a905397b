/*
 * Toggles the trip description between its full text and a collapsed form. The collapsed form is
 * the first 70 characters plus "...". The icon switches between level 1 (expanded) and level 0
 * (collapsed). descriptionCollapsed is shared with onCreateView, which starts the description
 * collapsed.
 */
package activity.trips;

import android.view.View;

class ReadMoreClickListener implements View.OnClickListener {
	final TripDetailFragment fragment;

	ReadMoreClickListener(TripDetailFragment tripdetailfragment) {
		fragment = tripdetailfragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.descriptionCollapsed){
			fragment.readMoreIcon.setImageLevel(1);
			fragment.descriptionCollapsed = false;
			fragment.descriptionText.setText(fragment.trip.getDescription());
		}
		else{
			fragment.readMoreIcon.setImageLevel(0);
			fragment.descriptionCollapsed = true;
			String description = fragment.trip.getDescription();
			// Example: a 100-character description becomes its first 70 characters plus "...". A
			// description of 70 characters or fewer, or null, is set unchanged.
			if(description != null && description.length() > 70){
				description = description.substring(0, 70) + "...";
			}
			fragment.descriptionText.setText(description);
		}
	}
}
