/*
 * Reverse-geocodes the device's current location on a background thread and passes the result to
 * AddNewPlaceFragment. The address is stored in the fragment's formattedAddress field first. An
 * AddressTextUpdater carrying the parsed result and locale code is then posted to the UI thread.
 * No location, or any exception, ends the run with nothing changed.
 */
package activity.place;

import android.location.Location;

import java.util.Locale;

import lib.api.model.GeocodeResult;
import lib.api.categories.PlacesApi;
import lib.util.googlemap.GeocodeHelper;
import lib.util.googlemap.LocationHelper;

import org.json.JSONObject;

class AddressLookupThread extends Thread {
    final AddNewPlaceFragment fragment;

    AddressLookupThread(AddNewPlaceFragment addNewPlaceFragment) {
        fragment = addNewPlaceFragment;
    }

    @Override
    public void run() {
        try {
            Location currentLocation = LocationHelper.getCurrentLocation();
            if (currentLocation != null) {
                // zh_TW is used only when the default locale's display language equals the literal
                // compared below; every other locale falls back to en_US.
                String str = "zh_TW";
                if (!"中文".equals(Locale.getDefault().getDisplayLanguage())) {
                    str = "en_US";
                }
                String reverseGeocode = GeocodeHelper.reverseGeocode(currentLocation, str);
                GeocodeResult parseDetail = PlacesApi.parseDetail(new JSONObject(reverseGeocode));
                fragment.formattedAddress = parseDetail.getAddress();
                // The address field is set even when the fragment is detached; only the UI update
                // needs a live activity.
                if (this.fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new AddressTextUpdater(this, parseDetail, str));
                }
            }
        } catch (Exception exception) {
        }
    }
}
