/*
 * Fetches the first page of places for AddNewPlaceFragment on a background thread and stores them
 * in the static cachedPlaces list. Request parameters are built in a fixed order. The sort order
 * comes from the fragment's sortKey and the saved sort preference. The location comes from the map
 * point or the device. The keyword, price and rating filters follow. On success a
 * ReloadListRunnable is posted. On failure a ReloadRunnable is posted and, when popBackOnFinish is
 * set, the fragment is removed and the back stack is popped. UI work is queued only while the
 * fragment is attached, resumed and not finishing.
 */
package activity.place;

import android.app.FragmentManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.Collections;

import lib.api.ServiceException;
import lib.api.categories.PlacesApi;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class NearbyPlacesLoader extends Thread {
    final AddNewPlaceFragment fragment;
    private final boolean popBackOnFinish;
    
    NearbyPlacesLoader(AddNewPlaceFragment fragment, boolean popBackOnFinish) {
        this.fragment = fragment;
        this.popBackOnFinish = popBackOnFinish;
    }
    
    @Override
    public void run() {
        // Distance is the order used when sortKey is null or matches none of the known keys.
        PlacesApi.SortOrder order = PlacesApi.SortOrder.DISTANCE;
        if (this.fragment.sortKey != null) {
            if (this.fragment.sortKey.equals("category")) {
                order = PlacesApi.SortOrder.DISTANCE;
                // For "category" the saved sort id decides the order. A detached fragment falls
                // back to the distance id, and an unmatched id keeps distance.
                switch (this.fragment.getActivity() != null ? PoiFilterPrefs.getSort(this.fragment.getActivity()) : R.id.sortDistance) {
                    case R.id.sortNew:
                        order = PlacesApi.SortOrder.RECENT;
                        break;
                    case R.id.sortDistance:
                        order = PlacesApi.SortOrder.DISTANCE;
                        break;
                    case R.id.sortTrending:
                        order = PlacesApi.SortOrder.TRENDINGPOPULARITY;
                        break;
                    case R.id.sortPopular:
                        order = PlacesApi.SortOrder.POPULAR;
                        break;
                    default:
                        break;
                }
            } else if (this.fragment.sortKey.equals("popular")) {
                order = PlacesApi.SortOrder.POPULAR;
                PoiFilterPrefs.setSort(this.fragment.getActivity(), R.id.sortPopular);
            } else if (this.fragment.sortKey.equals("trending")) {
                order = PlacesApi.SortOrder.TRENDINGPOPULARITY;
                PoiFilterPrefs.setSort(this.fragment.getActivity(), R.id.sortTrending);
            }
        }
        PoiFilterPrefs.getRange(this.fragment.getActivity());
        // Prices are stored as strings and parsed here. For example, "100" becomes 100. A missing
        // price stays null, which leaves that bound out of the filter.
        Integer min = PoiFilterPrefs.getMinPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMinPrice(this.fragment.getActivity())) : null;
        Integer max = PoiFilterPrefs.getMaxPrice(this.fragment.getActivity()) != null ? Integer.parseInt(PoiFilterPrefs.getMaxPrice(this.fragment.getActivity())) : null;
        Integer rating = PoiFilterPrefs.getRating(this.fragment.getActivity());
        
        boolean error = true;
        Bundle info = new Bundle();
        // Offset 0 and size 20: this loader always asks for the first 20 entries.
        PlacesApi.getInstance().withPaging(info, Integer.valueOf(0), Integer.valueOf(20));
        try {
            // When useMapLocation is set, only the map point is used. If that point is null, the
            // request goes out without any location.
            if (this.fragment.useMapLocation) {
                if (this.fragment.mapLocation != null) {
                    LatLng mapLocation = this.fragment.mapLocation;
                    PlacesApi.getInstance().withLocation(info, Double.valueOf(mapLocation.latitude), Double.valueOf(mapLocation.longitude), null, null);
                }
            } else {
                Location currentLocation = LocationHelper.getCurrentLocation();
                if (currentLocation != null) {
                    PlacesApi.getInstance().withLocation(info, Double.valueOf(currentLocation.getLatitude()), Double.valueOf(currentLocation.getLongitude()), null, null);
                }
            }
        } catch (NullPointerException npe) {
        }
        
        // The fragment's keyword fills the search slot, together with the chosen order and the
        // price and rating bounds.
        PlacesApi.getInstance().withSortAndFilter(info, this.fragment.keyword, order, null, min, max, rating);
       
        info.putString("expandLevel", String.valueOf(4));
        
        try {
            ApiResponse response = StreamManager.getInstance().fetchStream(this.fragment.getActivity(), true, info);
            // An existing list is cleared and refilled under its own lock, so code holding the
            // same reference sees the new entries. The first load wraps the parsed entries in a
            // synchronized list.
            if (AddNewPlaceFragment.cachedPlaces != null) {
                synchronized (AddNewPlaceFragment.cachedPlaces) {
                    AddNewPlaceFragment.cachedPlaces.clear();
                    AddNewPlaceFragment.cachedPlaces.addAll(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                }
            } else {
                AddNewPlaceFragment.cachedPlaces = Collections.synchronizedList(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
            }
            if (this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.finishing) {
                this.fragment.getActivity().runOnUiThread(new ReloadListRunnable(this));
            }
            // error is cleared even when the reload was not posted, so a fragment that detached
            // during the fetch is not treated as a failure.
            error = false;
        } catch (ApiException apie) {
        } catch (ServiceException se) {
        } catch (JSONException je) {
        } catch (NullPointerException npe) {
        }
        // error stays true when any of the four caught exceptions ended the fetch before the flag
        // was cleared.
        if (error && this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.finishing) {
            this.fragment.getActivity().runOnUiThread(new ReloadRunnable(this, this.popBackOnFinish));
            if (this.popBackOnFinish) {
                // The removal and the pop run on this background thread, right after the reload is
                // queued. The inclusive pop also drops the "PlaceListFragment" entry itself.
                this.fragment.getFragmentManager().beginTransaction().remove(this.fragment).commit();
                this.fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
