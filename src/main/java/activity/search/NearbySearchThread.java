/*
 * Runs one place search off the UI thread for the popup. It fills a Bundle with the query and
 * location scope, paging, distance sort, expand level and, when known, the device position, then
 * calls the places service. The parsed results go into the static SearchPopupFragment.places list,
 * which the adapters and click actions read. UI updates are posted only while the fragment is
 * attached and resumed.
 */
package activity.search;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.ApiException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NearbySearchThread extends Thread
{
    final SearchPopupFragment owner;
    private final String query;
    
    NearbySearchThread(final SearchPopupFragment owner, final String query) {
        super();
        this.owner = owner;
        this.query = query;
    }
    
    @Override
    public void run() {
        final Bundle bundle = new Bundle();
        // Parse, API and null-pointer failures end the thread silently, with nothing posted.
        try {
            final PlacesApi.SortOrder distance = PlacesApi.SortOrder.DISTANCE;
            // Choice of scope: showCurrent sends only the query. Otherwise the last argument is a
            // label built from the Chinese names: country "X" and city "Y" give "XY", and a single
            // name gives that name. With neither name and showCurrent false, no search parameters
            // are added at all.
            if (this.owner.showCurrent) {
                PlacesService.getInstance().addSearchParams(bundle, this.query, null, null, null);
            }
            else if (this.owner.countryNameChi != null && this.owner.cityNameChi != null) {
                PlacesService.getInstance().addSearchParams(bundle, this.query, this.owner.countryNameChi, this.owner.cityNameChi, String.valueOf(this.owner.countryNameChi) + this.owner.cityNameChi);
            }
            else if (this.owner.countryNameChi != null && this.owner.cityNameChi == null) {
                PlacesService.getInstance().addSearchParams(bundle, this.query, this.owner.countryNameChi, this.owner.cityNameChi, this.owner.countryNameChi);
            }
            else if (this.owner.countryNameChi == null && this.owner.cityNameChi != null) {
                PlacesService.getInstance().addSearchParams(bundle, this.query, this.owner.countryNameChi, this.owner.cityNameChi, this.owner.cityNameChi);
            }
            // Paging arguments 0 and 20 and distance order are set on every search.
            PlacesApi.getInstance().withPaging(bundle, 0, 20);
            PlacesApi.getInstance().withSortAndFilter(bundle, null, distance, null, null, null, null);
            PlacesApi.getInstance().withExpandLevel(bundle);
            // The position is added only when LocationHelper has one.
            final Location currentLocation = LocationHelper.getCurrentLocation();
            if (currentLocation != null) {
                PlacesApi.getInstance().withLocation(bundle, currentLocation.getLatitude(), currentLocation.getLongitude(), null, null);
            }
            final ApiResponse places = PlacesService.getInstance().getPlaces(this.owner.getActivity(), true, bundle);
            // A response whose text contains exactly {"response":"OK"} is not parsed, and the
            // shared list and the views are left untouched.
            if (places.toString().indexOf("{\"response\":\"OK\"}") >= 0) {
                if (this.owner.getActivity() != null && this.owner.isResumed()) {
                    this.owner.getActivity().runOnUiThread(new IdleRunnable(this));
                }
            }
            else {
                // The existing list object is refilled under its own lock, so ResultItemAction,
                // which synchronizes on it, keeps the same instance. The first search wraps the
                // parsed list in a synchronized list.
                if (SearchPopupFragment.places != null) {
                    synchronized (SearchPopupFragment.places) {
                        SearchPopupFragment.places.clear();
                        SearchPopupFragment.places.addAll(PlacesService.getInstance().parsePlaces(new JSONObject((String)places.getEntity())).getPlaces());
                    }
                }
                else {
                    SearchPopupFragment.places = Collections.synchronizedList(PlacesService.getInstance().parsePlaces(new JSONObject((String)places.getEntity())).getPlaces());
                }
                // The results are stored even if the fragment has gone; only the redraw is
                // skipped.
                if (this.owner.getActivity() != null && this.owner.isResumed()) {
                    this.owner.getActivity().runOnUiThread(new ListRefreshRunnable(this));
                }
            }
        }
        catch (JSONException ex3) {
        }
        catch (lib.api.ApiException ex) {}
        catch (NullPointerException ex2) {}
    }
}
