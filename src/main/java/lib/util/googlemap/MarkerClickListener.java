/*
 * Handles marker taps on the map view. When the tapped marker's info window is already open, it
 * turns auto zoom off, updates the selected index and consumes the tap.
 */
package lib.util.googlemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final YoMapView mapView;
	MarkerClickListener(YoMapView mapView){
		this.mapView=mapView;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			this.mapView.autoZoom=false;
			this.mapView.selectedIndex=this.mapView.pois.indexOf(this.mapView.markersById.get(marker.getId()));
			return true;
		}
		// Returning false leaves the tap to the map's default marker handling.
		return false;
	 }
}
