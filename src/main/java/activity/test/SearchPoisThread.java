/*
 * Builds a place-search Bundle on a background thread by applying PlacesApi's paging, location,
 * sort-and-filter and search helpers in turn to one shared Bundle. Any exception is caught and its
 * stack trace printed.
 */
package activity.test;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SortOrder;

class SearchPoisThread extends Thread {
	
	final TestSearchPOIs activity;
	
	SearchPoisThread(final TestSearchPOIs activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Double latitude = new Double(25.031406);
	        Double longitude = new Double(121.548260);
	        Bundle data = new Bundle();
	        // The helpers run in a fixed order on the same data Bundle: paging with 0 and 10, then
	        // the fixed coordinates, then distance sorting, then four literal search terms.
	        PlacesApi.getInstance().withPaging(data, new Integer(0), new Integer(10));
	        PlacesApi.getInstance().withLocation(data, latitude, longitude, null, null);
	        PlacesApi.getInstance().withSortAndFilter(data, null, SortOrder.DISTANCE, null, null, null, null);
	        PlacesApi.getInstance().withSearch(data, "餐", "台北市", "中山區", "松江路");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
