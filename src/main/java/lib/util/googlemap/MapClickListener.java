/*
 * Resets the map view's selected index to 0 and turns auto zoom back on whenever the user taps an
 * empty part of the map.
 */
package lib.util.googlemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {
	final YoMapView mapView;
	MapClickListener(YoMapView mapView) {
		this.mapView=mapView;
	}
	@Override
	public void onMapClick(LatLng arg0) {
		this.mapView.autoZoom=true;
		this.mapView.selectedIndex=0;
	}

}
