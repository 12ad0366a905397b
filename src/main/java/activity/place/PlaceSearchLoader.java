/*
 * Background thread that fetches the next page of 20 stream entries for AddNewPlaceFragment and
 * appends them to its static entries list. It picks a sort order from the fragment's list type and
 * saved filter preferences. It adds a location, category, price and rating filters, and for later
 * pages an end time just before the stream's last published entry. Appends lock on the list.
 * Afterwards ResetListRunnable, or ResetListRunnable2 after a failure, is posted only while the
 * fragment is attached, resumed and not canceled.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceSearchLoader extends Thread {
   final AddNewPlaceFragment fragment;

   PlaceSearchLoader(AddNewPlaceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      ApiResponse response = null;
      boolean error = false;
      // DISTANCE is the default when listType is null or matches none of the three names.
      SortOrder sort = SortOrder.DISTANCE;
      if (this.fragment.listType != null) {
         if (this.fragment.listType.equals("category")) {
            sort = SortOrder.DISTANCE;
            // Without an activity the saved sort can't be read, so the distance id is used
            // instead.
            int sort1 = this.fragment.getActivity() != null ? PoiFilterPrefs.getSort(this.fragment.getActivity()) : R.id.sortDistance;
            // An id not listed below keeps DISTANCE.
            switch(sort1) {
            case R.id.sortDistance:
               sort = SortOrder.DISTANCE;
               break;
            case R.id.sortPopular:
               sort = SortOrder.POPULAR;
               break;
            case R.id.sortNew:
               sort = SortOrder.RECENT;
               break;
            case R.id.sortTrending:
               sort = SortOrder.TRENDINGPOPULARITY;
            }
         } else if (this.fragment.listType.equals("popular")) {
            sort = SortOrder.POPULAR;
            // The popular and trending lists also store their sort id in the filter preferences.
            PoiFilterPrefs.setSort(this.fragment.getActivity(), R.id.sortPopular);
         } else if (this.fragment.listType.equals("trending")) {
            sort = SortOrder.TRENDINGPOPULARITY;
            PoiFilterPrefs.setSort(this.fragment.getActivity(), R.id.sortTrending);
         }
      }

      PoiFilterPrefs.getRange(this.fragment.getActivity());
      // A null preference leaves the bound null; a numeric string such as "300" becomes 300.
      Integer minPrice = PoiFilterPrefs.getMinPrice(this.fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(PoiFilterPrefs.getMinPrice(this.fragment.getActivity()))) : null;
      Integer maxPrice = PoiFilterPrefs.getMaxPrice(this.fragment.getActivity()) != null ? Integer.valueOf(Integer.parseInt(PoiFilterPrefs.getMaxPrice(this.fragment.getActivity()))) : null;
      Integer rating = PoiFilterPrefs.getRating(this.fragment.getActivity());
      String result = null;
      JSONObject json = null;
      // The offset is the number of entries held, so 60 entries asks for the page starting at 60;
      // a null list starts at 0.
      int offset = AddNewPlaceFragment.entries != null ? AddNewPlaceFragment.entries.size() : 0;
      Bundle params = new Bundle();
      PlacesApi.getInstance().withPaging(params, offset, 20);

      try {
         Location location = null;
         // With useSelectedLocation set, only the selected point is used, and none is sent when it
         // is null; otherwise the current location is used when known.
         if (this.fragment.useSelectedLocation) {
            if (this.fragment.selectedLocation != null) {
               LatLng latLng = this.fragment.selectedLocation;
               PlacesApi.getInstance().withLocation(params, latLng.latitude, latLng.longitude, null, null);
            }
         } else {
            location = LocationHelper.getCurrentLocation();
            if (location != null) {
               PlacesApi.getInstance().withLocation(params, location.getLatitude(), location.getLongitude(), null, null);
            }
         }
      } catch (NullPointerException e) {
         ;
      }

      PlacesApi.getInstance().withSortAndFilter(params, this.fragment.categoryId, sort, null, minPrice, maxPrice, rating);
      params.putString("expandLevel", String.valueOf(4));
      // An end time is added only when entries already exist: the last published time minus 1000
      // ms, so 10:15:30 becomes 10:15:29, formatted with a numeric zone offset.
      if (AddNewPlaceFragment.entries != null) {
         Date lastPubDate = StreamManager.getInstance().getLastPublished();
         lastPubDate.setTime(lastPubDate.getTime() - 1000L);
         params.putString("end_time", (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).format(lastPubDate));
      }

      try {
         response = StreamManager.getInstance().fetchStream(this.fragment.getActivity(), true, params);
         // With no entries list the response is not parsed or kept, but the success runnable is
         // still posted below.
         if (AddNewPlaceFragment.entries != null) {
            synchronized(AddNewPlaceFragment.entries) {
               result = (String)response.getEntity();
               json = new JSONObject(result);
               AddNewPlaceFragment.entries.addAll(StreamManager.getInstance().parseEntries(json).getEntries());
            }
         }

         if (this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadCanceled) {
            this.fragment.getActivity().runOnUiThread(new ResetListRunnable(this));
         }
      } catch (JSONException e) {
         error = true;
      } catch (RequestException e) {
         error = true;
      } catch (ApiException e) {
         error = true;
      } catch (NullPointerException e) {
         error = true;
      }

      if (error && this.fragment.getActivity() != null && this.fragment.isResumed() && !this.fragment.loadCanceled) {
         this.fragment.getActivity().runOnUiThread(new ResetListRunnable2(this));
      }

   }
}
