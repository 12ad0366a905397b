/*
 * Shows lists of places on a map as markers, choosing each marker's icon from a
 * category-to-drawable table. It can also recenter the map on the current location or feed device
 * location updates to the map. Each show method first resets the marker bookkeeping and installs
 * the click listeners. It then adds one marker per place and records it three ways: in markersById
 * for lookup by marker id, and in markers and pois in matching order. The show methods are
 * synchronized; resetToCurrentLocation and clearMarkers are not, and methods that fetch getMap()
 * skip their work when it returns null.
 */
package lib.util.googlemap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.app.android.library.resources.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lib.api.model.Place;

public class YoMapView extends MapView{
	/**
	 * Static, so each setMyLocationEnabled call replaces the source held for every instance of
	 * this view.
	 */
	public static MyLocationSource locationSource;
	/**
	 * Keyed by the id string from Marker.getId(); MarkerClickListener and getPoiForMarker use it
	 * to get from a clicked marker back to the stored Marker.
	 */
	HashMap<String, Marker> markersById=new HashMap<String, Marker>();
	/**
	 * Kept in the same order as pois: the marker at position i was created for the place at
	 * position i, and getPoiForMarker relies on that pairing.
	 */
	private List<Marker> markers=new ArrayList<Marker>();
	/**
	 * Package-private so the click listeners in this package can read it directly.
	 */
	List<Place> pois=new ArrayList<Place>();
	/**
	 * Reset to 0 by every reset path and by taps on the empty map; MarkerClickListener overwrites
	 * it when the marker of an open info window is tapped.
	 */
	int selectedIndex=0;
	/**
	 * Collects every plotted position. Only resetToCurrentLocation replaces it with a new builder,
	 * so successive show calls keep adding to the same bounds.
	 */
	private LatLngBounds.Builder boundsBuilder=new LatLngBounds.Builder();
	/**
	 * Set to true whenever markers are reset or the empty map is tapped, and set to false when the
	 * marker of an open info window is tapped.
	 */
	boolean autoZoom=false;
	/**
	 * Maps a category id to a marker drawable resource id and is filled by the instance
	 * initializer below.
	 */
	private SparseIntArray categoryIcons=new SparseIntArray();
	public YoMapView(Context context) {
		super(context);
	}

	public YoMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
	}

	public YoMapView(Context context, GoogleMapOptions options) {
		super(context, options);
	}
	public YoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	{
		 
		// Java runs this initializer block after the super constructor call in each constructor,
		// so the table is filled whichever constructor is used. A category with no entry here gets
		// the map's default marker icon.
		categoryIcons.put(75, R.drawable.taiwanyolib_ic_map_marker_beautly);
		categoryIcons.put(36,R.drawable.taiwanyolib_ic_map_marker_ktv);
		categoryIcons.put(64,R.drawable.taiwanyolib_ic_map_marker_lodging);
		categoryIcons.put(228,R.drawable.taiwanyolib_ic_map_marker_pets);
		categoryIcons.put(3,R.drawable.taiwanyolib_ic_map_marker_drink);
	 	categoryIcons.put(2,R.drawable.taiwanyolib_ic_map_marker_nightlife);
		categoryIcons.put(1,R.drawable.taiwanyolib_ic_map_marker_restaurant);
		categoryIcons.put(63,R.drawable.taiwanyolib_ic_map_marker_bakery);
		categoryIcons.put(86,R.drawable.taiwanyolib_ic_map_marker_localspecials);
	 	categoryIcons.put(72,R.drawable.taiwanyolib_ic_map_marker_shops);
		categoryIcons.put(6,R.drawable.taiwanyolib_ic_map_marker_nightmarket);
		categoryIcons.put(77,R.drawable.taiwanyolib_ic_map_marker_outdoor);
		categoryIcons.put(79,R.drawable.taiwanyolib_ic_map_marker_scenicspot);
 		categoryIcons.put(80,R.drawable.taiwanyolib_ic_map_marker_transportation);
		categoryIcons.put(81,R.drawable.taiwanyolib_ic_map_marker_hospital);
		categoryIcons.put(146,R.drawable.taiwanyolib_ic_map_marker_drugsstore);
		categoryIcons.put(111,R.drawable.taiwanyolib_ic_map_marker_bank);
		categoryIcons.put(5,R.drawable.taiwanyolib_ic_map_marker_movies);
		categoryIcons.put(76,R.drawable.taiwanyolib_ic_map_marker_art);
	}
	/**
	 * Only the local lists are emptied; map.clear() is not called here. The info-window listener
	 * is replaced only when l is non-null, so passing null keeps whatever listener the map already
	 * had.
	 */
	private void setAttrsForMarkingPOIsLocation(final OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			markersById.clear();
			markers.clear();
			pois.clear();
			selectedIndex=0;
			autoZoom=true;
			if (l != null) {
				map.setOnInfoWindowClickListener(l);
			}
			// New listener objects are created on each call; both hold this view and write its
			// autoZoom and selectedIndex fields.
			map.setOnMapClickListener(new MapClickListener(this));
			map.setOnMarkerClickListener(new MarkerClickListener(this));
		}
	}

	/**
	 * Looks the marker up by id, finds its position in markers and returns the place at the same
	 * position in pois; for example, the third marker added gives index 2 and so the third place.
	 * A marker this view did not plot yields index -1, and pois.get then throws
	 * IndexOutOfBoundsException.
	 */
	public Place getPoiForMarker(Marker marker) {
 		return pois.get(markers.indexOf(markersById.get(marker.getId())));
	}

	/**
	 * Removes every marker, resets the bookkeeping and the bounds builder, then moves the camera
	 * to the current location at the zoom level held in the defaultMapCameraZoom integer resource.
	 */
	public void resetToCurrentLocation() {
		GoogleMap map = getMap();
		if (map != null) {
			map.clear();
			markersById.clear();
			markers.clear();
			pois.clear();
			selectedIndex=0;
			autoZoom=true;
			boundsBuilder=new LatLngBounds.Builder();
			try {
				// getCurrentLocation substitutes a default location for a missing one, so curLoc
				// is non-null here unless that call itself throws.
				Location curLoc = LocationHelper.getCurrentLocation();

				if (curLoc != null) {
					map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(curLoc.getLatitude(),curLoc.getLongitude())));
					// The camera moves twice, first to the target point and then to the zoom level
					// read from resources.
					map.moveCamera(CameraUpdateFactory.zoomTo(getContext().getResources().getInteger(R.integer.defaultMapCameraZoom)));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Plots every place with the single icon mapped to category. When the category has no table
	 * entry, markerIcon stays 0 and the markers keep the default icon; for example, category 1
	 * gives the restaurant drawable. Exceptions are caught and ignored, so a failure partway
	 * leaves only the places plotted before it.
	 */
	public synchronized void showPoisForCategory(int category, List<Place> poisInList,
			OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			try {
				setAttrsForMarkingPOIsLocation(l);
 				int markerIcon = 0;
				// The -1 default tells a missing key apart from a stored value, because
				// SparseIntArray.get(key) alone returns 0 for a missing key.
				if (categoryIcons.get(category,-1)!=-1) {
					markerIcon = categoryIcons.get(category);
					
				}

				Iterator<Place> iter = poisInList.iterator();
				while (iter.hasNext()) {
					Place poi = iter.next();
					LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
					MarkerOptions options = new MarkerOptions().position(latLng).title(poi.getTitle());
					if (markerIcon != 0) {
						options = options.icon(BitmapDescriptorFactory.fromResource(markerIcon));
					}
					Marker marker = map.addMarker(options);
					markersById.put(marker.getId(), marker);
					markers.add(marker);
					pois.add(poi);
					// LatLngBounds.Builder.include returns the same builder, so this assignment
					// keeps the reference unchanged.
					boundsBuilder=boundsBuilder.include(latLng);
			 	}
			} catch (Exception e) {}
		}
	}
	/**
	 * Gives each place the icon of the first of its categories that has a table entry. Places with
	 * null categories or no match keep the default icon; for example, categories [10, 1] skip 10
	 * and take the restaurant icon from 1. Unlike showPoisForCategory, this method lets exceptions
	 * propagate to the caller.
	 */
	public synchronized void showPoisWithCategories(List<Place> poisWithCategories,
			OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			setAttrsForMarkingPOIsLocation(l);
			Iterator<Place> iter = poisWithCategories.iterator();
			while (iter.hasNext()) {
				Place poi = iter.next();
				Integer[] poiCategories = poi.getCategories();
				int markerIcon = 0;
				if (poiCategories != null) {
					for (Integer cat : poiCategories) {
						// cat is an Integer that gets unboxed here, so a null element in the array
						// throws NullPointerException.
						if (categoryIcons.get(cat,-1)!=-1) {
							markerIcon = categoryIcons.get(cat);
							break;
						}
					}
				}

				LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
				MarkerOptions options = new MarkerOptions().position(latLng).title(poi.getTitle());
				if (markerIcon != 0) {
					options = options.icon(BitmapDescriptorFactory.fromResource(markerIcon));
				}
				Marker marker=map.addMarker(options);
				markersById.put(marker.getId(), marker);
				markers.add(marker);
				pois.add(poi);
				boundsBuilder=boundsBuilder.include(latLng);
			}
		}
	}

	/**
	 * Removes all markers from the map and empties the lists. Unlike resetToCurrentLocation, it
	 * leaves the bounds builder and the camera as they are.
	 */
	public void clearMarkers() {
		GoogleMap map = getMap();
		if (map != null) {
			map.clear();
			markersById.clear();
			markers.clear();
			pois.clear();
			selectedIndex=0;
			autoZoom=true;
		}
	}
	/**
	 * Plots markers exactly like showPoisWithCategories: each place takes the icon of its first
	 * category found in the table.
	 */
	public synchronized void showPoisByCategory(List<Place> poisWithCategories,
			OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			setAttrsForMarkingPOIsLocation(l);
			Iterator<Place> iter = poisWithCategories.iterator();
			while (iter.hasNext()) {
				Place poi = iter.next();
				Integer[] poiCategories = poi.getCategories();
				int markerIcon = 0;
				if (poiCategories != null) {
					for (Integer cat : poiCategories) {
						if (categoryIcons.get(cat,-1)!=-1) {
							markerIcon = categoryIcons.get(cat);
							break;
						}
					}
				}

				LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
				MarkerOptions options = new MarkerOptions().position(latLng).title(poi.getTitle());
				if (markerIcon != 0) {
					options = options.icon(BitmapDescriptorFactory.fromResource(markerIcon));
				}
				Marker marker=map.addMarker(options);
				markersById.put(marker.getId(), marker);
				markers.add(marker);
				pois.add(poi);
				boundsBuilder=boundsBuilder.include(latLng);
			}
		}
	}
	/**
	 * Runs the same plotting loop as the category methods, but gives every place the one fixed
	 * popular-marker icon.
	 */
	public synchronized void showPopularPois(List<Place> popularPois,
			OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			setAttrsForMarkingPOIsLocation(l);
			int markerIcon = R.drawable.taiwanyolib_ic_map_marker_popular;

			Iterator<Place> iter = popularPois.iterator();
			while (iter.hasNext()) {
				Place poi = iter.next();
				LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
				MarkerOptions options = new MarkerOptions().position(latLng).title(poi.getTitle());
				if (markerIcon != 0) {
					options = options.icon(BitmapDescriptorFactory.fromResource(markerIcon));
				}
				Marker marker=map.addMarker(options);
				markersById.put(marker.getId(), marker);
				markers.add(marker);
				pois.add(poi);
				boundsBuilder=boundsBuilder.include(latLng);
			}
		}
	}
	/**
	 * Runs the same plotting loop, but gives every place the one fixed trending-marker icon.
	 */
	public synchronized void showTrendingPois(List<Place> trendingPois,
			OnInfoWindowClickListener l) {
		GoogleMap map = getMap();
		if (map != null) {
			setAttrsForMarkingPOIsLocation(l);
			int markerIcon = R.drawable.taiwanyolib_ic_map_marker_trending;

			Iterator<Place> iter = trendingPois.iterator();
			while (iter.hasNext()) {
				Place poi = iter.next();
				LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
				MarkerOptions options = new MarkerOptions().position(latLng).title(poi.getTitle());
				if (markerIcon != 0) {
					options = options.icon(BitmapDescriptorFactory.fromResource(markerIcon));
				}
				Marker marker=map.addMarker(options);
				markersById.put(marker.getId(), marker);
				markers.add(marker);
				pois.add(poi);
				boundsBuilder=boundsBuilder.include(latLng);
			}
		}
	}

	/**
	 * Returns the camera's current target, the point at the center of the visible map.
	 */
	public LatLng getCurrentMapCenterLocation() {
		return getMap().getCameraPosition().target;
	}
 	/**
 	 * Each call builds a new MyLocationSource, stores it in the static field and hands it to the
 	 * map; passing false still installs a fresh source before turning the my-location layer off.
 	 */
 	public void setMyLocationEnabled(boolean enabled){
		GoogleMap map = getMap();
		if (map != null) {
            // With the application context, the static field holds no reference to the view's own
            // context.
            locationSource = new MyLocationSource(getContext().getApplicationContext());
            map.setLocationSource(locationSource);
            map.setMyLocationEnabled(enabled);
		}
	}
	/**
	 * Feeds LocationManager fixes to the map. The map calls activate to start updates and
	 * deactivate to stop them, and each fix is passed on to the listener the map supplied.
	 */
	static class MyLocationSource implements LocationListener,LocationSource{
		private OnLocationChangedListener listener;
		private LocationManager locationManager;
		public MyLocationSource(Context context) {
			super();
			locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);	 
		}
		@Override
		public void activate(OnLocationChangedListener listener) {
			this.listener=listener;
			// GPS updates use a minimum time of 0 ms and a minimum distance of 10 m. Network
			// updates use at least 60000 ms between fixes and a minimum distance of 0. Either
			// provider is skipped when the device lacks it.
			LocationProvider gpsProvider=locationManager.getProvider(LocationManager.GPS_PROVIDER);
			if(gpsProvider!=null)
				locationManager.requestLocationUpdates(gpsProvider.getName(), 0, 10,	this);
 			if(locationManager.getProvider(LocationManager.NETWORK_PROVIDER)!=null)
 				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, this);
 		}
		@Override
		public void deactivate() {
			// A single removeUpdates call unregisters this listener from both providers.
			this.locationManager.removeUpdates(this);
 		}
		@Override
		public void onLocationChanged(Location location) {
 			// Guards against fixes that arrive before activate has stored a listener.
 			if(this.listener!=null){
 				this.listener.onLocationChanged(location);
			}
		}
		/**
		 * Provider enable, disable and status events are ignored.
		 */
		@Override
		public void onProviderDisabled(String arg0) {
		}
		@Override
		public void onProviderEnabled(String arg0) {
		}
		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}	 
	}
}
