/*
 * Loads one place with expandLevel 3 on a background thread and stores the parsed result in the
 * fragment's place field. The request is keyed by the fragment's placeCategory. Each caught
 * exception is printed and leaves place unchanged. Nothing is posted to the UI thread, so code
 * that needs the new place must read the field after this thread has finished.
 */
package activity.place;

import android.os.Bundle;

import lib.api.ServiceException;
import lib.api.categories.PlacesApi;
import lib.api.model.Place;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewFetchThread extends Thread {
    final PlaceReviewListFragment fragment;

    ReviewFetchThread(PlaceReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiResponse response;
        Bundle params = new Bundle();
        params.putString("expandLevel", String.valueOf(3));
        try {
            response = PlacesApi.getInstance().fetchPlace(this.fragment.getActivity(), false, this.fragment.placeCategory, params);
            this.fragment.place = new Place(new JSONObject((String) response.getEntity()));
        } catch (org.apache.http.impl.cookie.DateParseException clientError) {
            clientError.printStackTrace();
        } catch (ServiceException serviceError) {
            serviceError.printStackTrace();
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        } catch (ApiException apie) {
            apie.printStackTrace();
        }
    }
}
