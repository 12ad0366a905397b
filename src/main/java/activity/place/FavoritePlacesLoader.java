/*
 * Background thread that fetches the next page of 20 bookmarked places for a
 * FavoritePlaceListFragment and appends it to that fragment's static places list. The fragment's
 * sort mode picks the source: the user's bookmarks in time order, filtered by the fragment's
 * keyword, or bookmarks sorted by ascending distance. Appends lock on the list. Afterwards it
 * posts RefreshAdapterRunnable to the UI thread, or LoadFailureRunnable when the fetch or parse
 * threw, but only while the fragment is attached, resumed and not loading more.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class FavoritePlacesLoader extends Thread {
   final FavoritePlaceListFragment fragment;

   FavoritePlacesLoader(FavoritePlaceListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   @SuppressLint("UseValueOf")
   public void run() {
      ApiResponse response = null;
      boolean error = false;
      // The offset is the count already held, so with 40 places the request starts at item 40; a
      // null list starts at 0.
      int offset = FavoritePlaceListFragment.places != null ? FavoritePlaceListFragment.places.size() : 0;
      Bundle params = new Bundle();
      PlacesApi.getInstance().withPaging(params, offset, 20);
      Location location = LocationHelper.getCurrentLocation();
      // Without a known location, no location parameters are sent.
      if (location != null) {
         PlacesApi.getInstance().withLocation(params, location.getLatitude(), location.getLongitude(), null, null);
      }

      params.putString("expandLevel", String.valueOf(2));

      String result;
      JSONObject json;
      try {
         if (fragment.sortMode.equals("Time")) {
            response = SocialService.getInstance().fetchUserBookmarks(fragment.getActivity(), true, params, fragment.keyword);
            // In time order a page is kept only when the list already exists; otherwise the
            // response is dropped.
            if (response.isOk() && FavoritePlaceListFragment.places != null) {
               synchronized (FavoritePlaceListFragment.places) {
                  result = (String) response.getEntity();
                  json = new JSONObject(result);
                  FavoritePlaceListFragment.places.addAll(PlacesApi.getInstance().parsePlaces(json).getPlaces());
               }
            }
         } else if (fragment.sortMode.equals("Distance")) {
            params.putString("sort", "DISTANCE");
            params.putString("bookmarked", "y");
            params.putString("sortDirection", "ASC");
            response = SocialService.getInstance().fetchBookmarks(fragment.getActivity(), params);
            if (response.isOk()) {
               if (FavoritePlaceListFragment.places != null) {
                  synchronized (FavoritePlaceListFragment.places) {
                     result = (String) response.getEntity();
                     json = new JSONObject(result);
                     FavoritePlaceListFragment.places.addAll(PlacesApi.getInstance().parsePlaces(json).getPlaces());
                  }
               } else {
                  result = (String) response.getEntity();
                  json = new JSONObject(result);
                  // With no list yet, the first distance page becomes the list, wrapped as
                  // synchronized so later appends can lock on it.
                  FavoritePlaceListFragment.places = Collections.synchronizedList(PlacesApi.getInstance().parsePlaces(json).getPlaces());
               }
            }
         }

         // The refresh is posted even when the response was not OK or the sort mode matched
         // neither branch.
         if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
            fragment.getActivity().runOnUiThread(new RefreshAdapterRunnable(this));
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

      // A failure is shown under the same attached, resumed and not-loading-more check as the
      // refresh.
      if (error && fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
         fragment.getActivity().runOnUiThread(new LoadFailureRunnable(this));
      }

   }
}
