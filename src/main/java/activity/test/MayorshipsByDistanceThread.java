/*
 * Background worker that signs in, then builds the shared paging, distance sort and expand bundle.
 * It adds a mayor flag and fetches venues with it. Steps run in order on one thread, so the fetch
 * follows sign-in. A caught auth, API, request, JSON or date-parse exception prints its stack
 * trace and ends the run before the marker line.
 */
package activity.test;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.session.AuthManager.AuthException;
import lib.util.RequestException;

import org.json.JSONException;

class MayorshipsByDistanceThread extends Thread {
	final TestGetMyPlacesMayorshipsByDistance owner;

	MayorshipsByDistanceThread(final TestGetMyPlacesMayorshipsByDistance owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			lib.api.session.AuthManager.getInstance().signIn(
					owner, "sampleuser", "YOUR_PASSWORD");
			Bundle data = new Bundle();
			PlacesApi.getInstance().withPaging(data,
					Integer.valueOf(0), Integer.valueOf(20));
			PlacesApi.getInstance().withSortAndFilter(data,
					null, SortOrder.DISTANCE,
					null,
					null,
					null,
					null);
			PlacesApi.getInstance().withExpandLevel(
					data);
			// The mayor flag goes in after the common settings; it and fetchVenues are what set
			// this request apart from the other distance-sorted workers.
			lib.api.social.SocialService.getInstance().addMayorFlag(
					data);
			lib.api.social.SocialService.getInstance().fetchVenues(
					owner, data);
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (AuthException e) {
			e.printStackTrace();
		} catch (lib.api.ApiException e) {
			e.printStackTrace();
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			e.printStackTrace();
		}
	}
}
