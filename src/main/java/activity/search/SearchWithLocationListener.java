/*
 * Handles the all-locations row by starting a word search with the current location settings,
 * without needing Enter.
 */
package activity.search;

import android.os.Bundle;
import android.view.View;

class SearchWithLocationListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    SearchWithLocationListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Like searchByWord, but categories are never added.
     */
    @Override
    public void onClick(View v) {
        // Unlike searchByWord, the Bundle has no categories key. Still, searchKeywords uses the
        // fragment's categories field to pick the list type.
        Bundle args = new Bundle();
        args.putString("searchWord", fragment.searchInput.getText().toString());
        args.putString("showCurrent", fragment.showCurrent ? "true" : "false");

        if (fragment.countryName != null) {
            args.putString("country_chi", fragment.countryNameChi);
            args.putString("country", fragment.countryName);
        }
        if (fragment.cityName != null) {
            args.putString("city_chi", fragment.cityNameChi);
            args.putString("city", fragment.cityName);
        }

        fragment.searchKeywords("包含" + fragment.searchInput.getText().toString() + "的景點", fragment.searchInput.getText().toString(), args);
    }
}
