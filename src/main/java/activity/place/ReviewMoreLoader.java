/*
 * Fetches the next page of reviews on a background thread and appends it to the static reviews
 * list. The page starts at the current list size. Filters and location are chosen as in
 * ReviewListLoader, but with expandLevel 2. Success posts ReviewMoreSuccessTask and any caught
 * error posts ReviewMoreFailTask. Both are posted only while the fragment is attached, resumed and
 * not marked loadInProgress.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import lib.api.ServiceException;
import lib.api.categories.PlacesApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewMoreLoader extends Thread {
    final PlaceReviewListFragment fragment;

    ReviewMoreLoader(PlaceReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Here error starts false and only the catch blocks set it, the reverse of
        // ReviewListLoader.
        boolean error = false;
        PlacesApi.SortOrder order = PlacesApi.SortOrder.RECENT;
        Integer min = PoiFilterPrefs.getMinPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMinPrice(this.fragment.getActivity())) : null;
        Integer max = PoiFilterPrefs.getMaxPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMaxPrice(this.fragment.getActivity())) : null;
        Integer rating = PoiFilterPrefs.getRating(this.fragment.getActivity());
        // The offset is the number of reviews already held. With 20 loaded, the request asks for
        // 10 starting at offset 20. With no list yet it starts at 0.
        int offset = PlaceReviewListFragment.reviews != null ? PlaceReviewListFragment.reviews.size() : 0;
        Bundle info = new Bundle();
        PlacesApi.getInstance().withPaging(info, Integer.valueOf(offset), Integer.valueOf(10));
        try {
            if (this.fragment.loadingMore) {
                if (this.fragment.cachedData != null) {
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
        PlacesApi.getInstance().withSortAndFilter(info, this.fragment.placeId, order, null, min, max, rating);
        info.putString("expandLevel", String.valueOf(2));
        try {
            ApiResponse response = PlacesApi.getInstance().fetchPlaceReviews(this.fragment.getActivity(), this.fragment.placeCategory, info, false);
            // With no list yet, the fetched page is not stored, though the success task is still
            // posted. Appending happens under the list's own lock.
            if (PlaceReviewListFragment.reviews != null) {
                synchronized (PlaceReviewListFragment.reviews) {
                    PlaceReviewListFragment.reviews.addAll(PlacesApi.getInstance().parseReviews(new JSONObject((String) response.getEntity())).getReviews());
                }
            }
            // Posted only after a successful parse, because an exception skips straight to the
            // catch blocks.
            if (this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadInProgress) {
                this.fragment.getActivity().runOnUiThread(new ReviewMoreSuccessTask(this));
            }
        } catch (ApiException e) {
            error = true;
        } catch (ServiceException e) {
            error = true;
        } catch (JSONException e) {
            error = true;
        } catch (NullPointerException e) {
            error = true;
        }
        if (error && this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadInProgress) {
            this.fragment.getActivity().runOnUiThread(new ReviewMoreFailTask(this));
        }
    }
}
