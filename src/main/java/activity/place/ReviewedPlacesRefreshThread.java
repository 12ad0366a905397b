/*
 * Fetches the next page of a user's reviews on a background thread and appends it to the
 * fragment's reviews list. It reads the price and rating filters from PoiFilterPrefs and pages
 * from the current list size. It adds the location, sort, filter, expand level and optional search
 * terms. It then posts ReviewedPlacesRefreshSuccess, or ReviewedPlacesRefreshDone on a caught
 * error, in each case only while the fragment is attached, resumed and not loading more.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.places.PlacesService;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewedPlacesRefreshThread extends Thread {

    final UserprofileReviewedPlaceListFragment fragment;

    ReviewedPlacesRefreshThread(UserprofileReviewedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int flag = 0;
        SortOrder sort = SortOrder.RECENT;
        // Maps sortOrder to a SortOrder. For "category" the order comes from the stored sort id,
        // which defaults to sortDistance when the fragment is detached; an unmatched id keeps
        // DISTANCE. The result is replaced below, so only the preference writes for "popular" and
        // "trending" take effect.
        if(fragment.sortOrder!=null){
            if(fragment.sortOrder.equals("category")){
                sort = SortOrder.DISTANCE;
                int sSort = R.id.sortDistance;
                if(fragment.getActivity()!=null)
                    sSort = PoiFilterPrefs.getSort(fragment.getActivity());
                switch(sSort){
                    case R.id.sortNew:
                        sort = SortOrder.RECENT;
                        break;
                    case R.id.sortDistance:
                        sort = SortOrder.DISTANCE;
                        break;
                    case R.id.sortPopular:
                        sort = SortOrder.POPULAR;
                        break;
                    case R.id.sortTrending:
                        sort = SortOrder.TRENDINGPOPULARITY;
                        break;
                }
            }
            else if(fragment.sortOrder.equals("popular")){
                sort = SortOrder.POPULAR;
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortPopular);
            }
            else if(fragment.sortOrder.equals("trending")){
                sort = SortOrder.TRENDINGPOPULARITY;
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortTrending);
            }
            else if(fragment.sortOrder.equals("keywords")) {
                sort = SortOrder.DISTANCE;
            }
        }
        // the request always uses the RECENT order
        sort = SortOrder.RECENT;
        PoiFilterPrefs.getCategory(fragment.getActivity());
        String minPrice = PoiFilterPrefs.getMinPrice(fragment.getActivity()),
                maxPrice = PoiFilterPrefs.getMaxPrice(fragment.getActivity());
        Integer minP = null, maxP = null;
        Integer rating = PoiFilterPrefs.getRating(fragment.getActivity());
        // A null price leaves that bound null; a stored price must be a decimal integer string for
        // parseInt.
        if(minPrice!=null){
            minP = Integer.parseInt(minPrice);
        }
        if(maxPrice!=null){
            maxP = Integer.parseInt(maxPrice);
        }
        // Paging starts after what is already loaded: with 20 reviews the request asks from index
        // 20, and with a null list from 0.
        int startIndex=fragment.reviews!=null?fragment.reviews.size():0;

        Bundle params = new Bundle();

        PlacesApi.getInstance().withPaging(params, startIndex, 10);

        try {
            // Same location rule as the first load: pendingData as a LatLng while loading more,
            // otherwise the current location if it is known. A NullPointerException only drops the
            // location.
            if (fragment.loadingMore) {
                if (fragment.pendingData != null){
                    LatLng latLng = (LatLng) fragment.pendingData;
                    PlacesApi.getInstance().withLocation(params, latLng.latitude, latLng.longitude, null, null);
                }
            }
            else {
                Location location = LocationHelper.getCurrentLocation();

                if (location != null) {
                    PlacesApi.getInstance().withLocation(
                            params, location.getLatitude(), location.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException e) {}

        PlacesApi.getInstance().withSortAndFilter(params, fragment.userId, sort, null, minP, maxP, rating);
        // 共 3 層展開
        params.putString("expandLevel", String.valueOf(3));

        // Search terms are added only when userId is "keywords".
        if (fragment.userId != null && fragment.userId.equals("keywords")) {
            PlacesService.getInstance().addSearchParams(
                    params, fragment.keyword, null, null, null);
        }

        try {
            ApiResponse response = SocialService.getInstance().fetchUserReviews(fragment.getActivity(), false, params, fragment.userName);

            // The page is appended under the list's lock. With a null list the reply is neither
            // parsed nor stored, yet success may still be posted.
            if (fragment.reviews != null) {
                synchronized (fragment.reviews) {
                    fragment.reviews.addAll(
                            SocialService.getInstance().parseReviews(
                                    new JSONObject((String) response.getEntity())).getReviews());
                }
            }


            // By this point the page is already appended, so a detached, paused or loading-more
            // fragment keeps the new data in reviews without a redraw.
            if (fragment.getActivity() == null || !fragment.isResumed() || fragment.loadingMore) {
                return;
            }

            fragment.getActivity().runOnUiThread(new ReviewedPlacesRefreshSuccess(this));
        } catch (JSONException e) {
            flag = 1;
        } catch (RequestException e) {
            flag = 1;
        } catch (ApiException e) {
            flag = 1;
        } catch (NullPointerException e) {
            flag = 1;
        }
        // A failure is reported under the same attached, resumed and not-loading-more
        // condition. Errors are not logged.
        if(flag!=0){
            if(fragment.getActivity()==null || !fragment.isResumed() || fragment.loadingMore)
                return;

            fragment.getActivity().runOnUiThread(new ReviewedPlacesRefreshDone(this));
        }
    }
}
