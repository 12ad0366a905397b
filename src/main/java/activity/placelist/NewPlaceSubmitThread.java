/*
 * Submits a new place on a background thread. It reads the form values from the owning fragment's
 * intent extras and builds a request Bundle with coordinates, contact fields, the chosen category
 * and a Place serialized to JSON by Gson. It then posts the Bundle with PlacesApi.addAndCheckin.
 * On success it stores the returned place JSON in fragment.newPlaceJson, where
 * AddPlaceResultClickListener reads it, and passes the server message to showMessage. On any
 * exception it logs and runs onLoadFailed on the UI thread.
 */
package activity.placelist;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import lib.api.categories.PlacesApi;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONObject;

class NewPlaceSubmitThread extends Thread {
    final CategoryPlaceFragment fragment;

    NewPlaceSubmitThread(final CategoryPlaceFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        Bundle bundle;
        ApiResponse apiResponse;
        // The extras must be present. Any exception below, including a null bundle, ends the
        // submit; it is logged and a failure toast is shown, and the form stays.
        final Bundle nBundle = fragment.intent.getExtras();
        // A fresh Bundle carries the request fields; the extras Bundle is only read.
        bundle = new Bundle();
        try {
            // May be null, in which case only picked coordinates can supply a position and the
            // user position keys are left out.
            final Location loc = LocationHelper.getCurrentLocation();

            // Get new place information
            final String name = nBundle.getString("newPlaceName");
            final String country = nBundle.getString("newPlaceCountry"); // country
            final String adminServ = nBundle.getString("newPlaceAdministrativeAreaLevel2"); // adminArea
            final String city = nBundle.getString("newPlaceLocality"); // city
            final String street = nBundle.getString("newPlaceRoute"); // street

            // For user checkin status
            bundle.putString("checkin", "N");

            // Picked coordinates take precedence over the device location, with index 0 as
            // latitude and index 1 as longitude, both strings. Example: {"25.03", "121.56"} gives
            // latitude "25.03". With neither source present, both keys are omitted.
            if (fragment.coordinates != null) {
                bundle.putString("latitude", fragment.coordinates[0]);
                bundle.putString("longitude", fragment.coordinates[1]);
            } else if (loc != null) {
                bundle.putString("latitude", loc.getLatitude() + "");
                bundle.putString("longitude", loc.getLongitude() + "");
            }
            bundle.putString("phone", nBundle.getString("newPlacePhone"));
            bundle.putString("website", nBundle.getString("newPlaceWebsite"));
            bundle.putString("message", "");
            bundle.putString("share", ""); // share set to blank
            bundle.putString("categories", fragment.categoryId + ""); // category of new place
            // userLat and userLong always come from the device location, even when picked
            // coordinates were used above.
            if (loc != null) {
                bundle.putString("userLat", loc.getLatitude() + "");
                bundle.putString("userLong", loc.getLongitude() + "");
            }

            // Creating json by GSON
            Gson gson = new Gson();
            // Arguments are positional; the phone extra and the street value each fill two slots.
            final Place.PlaceDetails details = new Place.PlaceDetails(adminServ, country, null, null, null,
                    null, city, nBundle.getString("newPlacePhone"), nBundle.getString(
                            "newPlacePhone", null), 0, null, null, null, null, street,
                    nBundle.getString("newPlaceWebsite"), street);
            final Integer[] categories = {fragment.categoryId};
            // Both stay 0 when neither source exists; a non-numeric coordinate string makes
            // parseDouble throw, which ends the submit in the catch block.
            Double lat = (double) 0, lng = (double) 0;
            if (fragment.coordinates != null) {
                lat = Double.parseDouble(fragment.coordinates[0]);
                lng = Double.parseDouble(fragment.coordinates[1]);
            } else if (loc != null) {
                lat = loc.getLatitude();
                lng = loc.getLongitude();
            }
            final Place.PlaceCategory category = new Place.PlaceCategory(fragment.categoryId);
            // Serialized by Gson, then reparsed into a JSONObject so that "categories" can be
            // replaced by a nested object. Example: categoryId 12 gives {"category":{"id":12}}.
            String tempArray = gson.toJson(new Place(0, 0, 0d, null, categories, details, 0d,
                    lat, lng, null, null, name, null, category));
            final JSONObject place_obj = new JSONObject(tempArray);
            final JSONObject category_obj = new JSONObject();
            final JSONObject tempCategory = new JSONObject();
            tempCategory.put("id", fragment.categoryId);
            category_obj.put("category", tempCategory);
            place_obj.put("categories", category_obj);
            bundle.putString("place", place_obj.toString());

            // This is a blocking network call, so it runs here on the worker thread.
            apiResponse = PlacesApi.getInstance().addAndCheckin(
                    fragment.getActivity(), true, bundle);
            // The entity is cast to String, and the reply must hold a "place" object and a
            // "message" string, or a JSONException sends control to the catch block.
            final JSONObject resultObj = new JSONObject((String) apiResponse.getEntity());
            fragment.newPlaceJson = resultObj.getJSONObject("place");
            final String message = resultObj.getString("message");

            fragment.showMessage(message);
        } catch (final Exception e) {
            Log.e("NewPlaceSubmitThread", "New place submit failed", e);
            // Not through showMessage: its OK button closes the form and the category list.
            if (fragment.getActivity() != null) {
                // Skipped when the fragment is detached, because getActivity then returns null.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onLoadFailed();
                    }
                });
            }
        }

    }
}
