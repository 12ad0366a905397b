/*
 * Background thread that fetches the next page of mayorship places and appends it to
 * MyMayorshipPlaceListFragment's static places list. The request carries an offset equal to the
 * list's current size, a limit of 10, the current location when known, and expandLevel 3. The
 * fragment's sortBy picks a user-mayorship call for Time or a sorted place search for Distance. A
 * UI-thread task then reports success or failure, but only while the fragment is attached, resumed
 * and not cancelled.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

class PlaceListLoader2 extends Thread {
	final MyMayorshipPlaceListFragment fragment;

	PlaceListLoader2(MyMayorshipPlaceListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		boolean throwException = false;
		SocialService service = SocialService.getInstance();
		int limit = 10;
		// The offset is the number of places already held, so with 20 loaded the request starts at
		// offset 20 and asks for up to 10 more; a null list starts at 0.
		int offset = MyMayorshipPlaceListFragment.places != null ? MyMayorshipPlaceListFragment.places.size() : 0;
		Bundle request = new Bundle();
		service.addDeepExpandParams(request, offset, limit);
		Location position = LocationHelper.getCurrentLocation();
		if (position != null) {
			PlacesApi.getInstance().withLocation(request, position.getLatitude(), position.getLongitude(), null, null);
		}
		
		request.putString("expandLevel", String.valueOf(3));
		try {
			ApiResponse response = null;

			if (fragment.sortBy.equals("Time")) {

				response = service.fetchUserMayorships(fragment.getActivity(), true, request,
						fragment.userKey);
				if (response.isOk()) {
					if (MyMayorshipPlaceListFragment.places != null) {
						// The page is appended under the list's own lock, so other code that locks
						// the list never sees a half-added page; with no list yet, the parsed page
						// becomes a new synchronized list.
						synchronized (MyMayorshipPlaceListFragment.places) {
							MyMayorshipPlaceListFragment.places.addAll(PlacesApi.getInstance().parsePlaces(new JSONObject((String) response.getEntity()))
									.getPlaces());
						}
					} else {
						MyMayorshipPlaceListFragment.places = Collections.synchronizedList(PlacesApi.getInstance().parsePlaces(
								new JSONObject((String) response.getEntity())).getPlaces());
					}
				}
			} else if (fragment.sortBy.equals("Distance")) {
				// Distance mode adds the sort, mayor and ascending-direction parameters before the
				// place search.
				request.putString("sort", "DISTANCE");
				request.putString("mayor", "y");
				request.putString("sortDirection", "ASC");

				response = service.fetchPlacesList(fragment.getActivity(), request);
				if (response.isOk()) {
					if (MyMayorshipPlaceListFragment.places != null) {
						synchronized (MyMayorshipPlaceListFragment.places) {
							MyMayorshipPlaceListFragment.places.addAll(service.parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces());
						}
					} else
						MyMayorshipPlaceListFragment.places = Collections
								.synchronizedList(service.parsePlaceList(
										new JSONObject((String) response.getEntity())).getPlaces());
				}
			}

			// Posts only while the fragment is attached, resumed and not cancelled; otherwise the
			// data just stays in the list. A response that is not OK posts the failure task instead.
			if (response != null && !response.isOk()) {
				throwException = true;
			} else if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadCancelled)
				fragment.getActivity().runOnUiThread(new LoadSuccessUiTask(this));
		} catch (JSONException e) {
			// Parse errors, API errors and any NullPointerException, such as one from a null
			// response, all lead to the failure task.
			throwException = true;
		} catch (lib.api.ApiException e) {
			throwException = true;
		} catch (NullPointerException e) {
			throwException = true;
		}

		if (throwException && fragment.getActivity() != null && fragment.isResumed() && !fragment.loadCancelled) {
			fragment.getActivity().runOnUiThread(new LoadFailureUiTask(this));
		}
	}
}
