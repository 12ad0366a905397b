/*
 * Loads the first page of reviews for PlaceReviewListFragment on a background thread and replaces
 * the static reviews list with it. The request always uses recent order, with price and rating
 * filters from the saved preferences. The location is cachedData while loadingMore is set,
 * otherwise the device location. Extra search text is added when placeId is "keywords". Success
 * posts ReviewListSuccessTask. Failure posts ReviewListFinishTask and, when popBackOnFinish is
 * set, removes the fragment and pops the back stack. UI work is queued only while the fragment is
 * attached, resumed and not marked loadInProgress.
 */
package activity.place;

import android.app.FragmentManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lib.api.ServiceException;
import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewListLoader extends Thread {
    final PlaceReviewListFragment fragment;
    private final boolean popBackOnFinish;

    ReviewListLoader(PlaceReviewListFragment fragment, boolean popBackOnFinish) {
        this.fragment = fragment;
        this.popBackOnFinish = popBackOnFinish;
    }

    /**
     * Clears and refills in place, so the shared list keeps its identity. The caller holds the
     * list's lock around this call.
     */
    private static <T> void refill(List<T> target, Collection<? extends T> items) {
        target.clear();
        target.addAll(items);
    }

    @Override
    public void run() {
        PlacesApi.SortOrder order = PlacesApi.SortOrder.RECENT;
        Integer min = PoiFilterPrefs.getMinPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMinPrice(this.fragment.getActivity())) : null;
        Integer max = PoiFilterPrefs.getMaxPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMaxPrice(this.fragment.getActivity())) : null;
        Integer rating = PoiFilterPrefs.getRating(this.fragment.getActivity());
        boolean error = true;
        Bundle info = new Bundle();
        // A full reload always starts at offset 0 with 10 reviews. ReviewMoreLoader continues from
        // the list size.
        PlacesApi.getInstance().withPaging(info, Integer.valueOf(0), Integer.valueOf(10));
        try {
            if (this.fragment.loadingMore) {
                if (this.fragment.cachedData != null) {
                    // cachedData must hold a LatLng whenever loadingMore is set.
                    LatLng latLng = (LatLng) this.fragment.cachedData;
                    PlacesApi.getInstance().withLocation(info, Double.valueOf(latLng.latitude), Double.valueOf(latLng.longitude), null, null);
                }
            } else {
                Location location = LocationHelper.getCurrentLocation();
                if (location != null) {
                    PlacesApi.getInstance().withLocation(info, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), null, null);
                }
            }
        } catch (NullPointerException e) {
        }
        // placeId goes into the same parameter slot that NearbyPlacesLoader fills with its
        // keyword.
        PlacesApi.getInstance().withSortAndFilter(info, this.fragment.placeId, order, null, min, max, rating);
        PlacesApi.getInstance().withExpandLevel(info);
        // Written after withExpandLevel, so the "expandLevel" key ends up as 3 whatever that call
        // stored there.
        info.putString("expandLevel", String.valueOf(3));
        // The literal "keywords" as placeId switches on a text search using the fragment's
        // filterText.
        if (this.fragment.placeId != null && this.fragment.placeId.equals("keywords")) {
            PlacesService.getInstance().addSearchParams(info, this.fragment.filterText, null, null, null);
        }
        try {
            ApiResponse response = PlacesApi.getInstance().fetchPlaceReviews(this.fragment.getActivity(), this.fragment.placeCategory, info, true);
            if (PlaceReviewListFragment.reviews != null) {
                synchronized (PlaceReviewListFragment.reviews) {
                    refill(PlaceReviewListFragment.reviews, PlacesApi.getInstance().parseReviews(new JSONObject((String) response.getEntity())).getReviews());
                }
            } else {
                // The first load wraps the parsed reviews in a synchronized list, so later loaders
                // can lock on it.
                PlaceReviewListFragment.reviews = Collections.synchronizedList(PlacesApi.getInstance().parseReviews(new JSONObject((String) response.getEntity())).getReviews());
            }
            if (this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadInProgress) {
                this.fragment.getActivity().runOnUiThread(new ReviewListSuccessTask(this));
            }
            // Cleared even when no task was posted, so a detached fragment does not trigger the
            // failure path.
            error = false;
        } catch (ApiException e) {
        } catch (ServiceException e) {
        } catch (JSONException e) {
        } catch (NullPointerException npe) {
        }
        if (error && this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadInProgress) {
            this.fragment.getActivity().runOnUiThread(new ReviewListFinishTask(this, this.popBackOnFinish));
            // The removal and the inclusive pop of "PlaceReviewListFragment" run on this thread,
            // right after the failure task is queued.
            if (this.popBackOnFinish) {
                this.fragment.getFragmentManager().beginTransaction().remove(this.fragment).commit();
                this.fragment.getFragmentManager().popBackStack("PlaceReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
