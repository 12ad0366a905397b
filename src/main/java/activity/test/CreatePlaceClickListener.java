/*
 * On click, packs the activity's place details into a Bundle through PlacesApi.withPlaceDetails
 * and starts a CreatePlaceThread with it, so the network call runs off the UI thread.
 */
package activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import lib.api.categories.PlacesApi;

class CreatePlaceClickListener implements OnClickListener {
	
	final TestCreatePlace activity;

	CreatePlaceClickListener(final TestCreatePlace place) {
		
		this.activity = place;
	}

	@Override
	public void onClick(View v) {
		// params starts as null, so the Bundle handed to the thread is whatever withPlaceDetails
		// returns; its final argument is passed as null.
		Bundle params = null;
		params = PlacesApi.getInstance().withPlaceDetails(params, activity.title,
				activity.address, activity.phone, activity.website, activity.ids, activity.latitude, 
				activity.longitude, null);
		
		Thread t = null;
		t = new CreatePlaceThread(this, params);
		t.start();
	}
}
