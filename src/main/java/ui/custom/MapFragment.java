/*
 * Hosts a map view that draws a list of places in one of several display modes and forwards the
 * fragment lifecycle to it. Each show method stores the places, the info-window listener and the
 * mode, then calls refreshMap, which picks the matching map-view call. Data given before
 * onCreateView is kept but only drawn by a later refreshMap, since onCreateView does not call it.
 * The searching flag, set by MapSearchClickListener, makes a refresh clear markers instead of
 * resetting to the current location.
 */
package ui.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.taiwanyo.places.android.newversion.R;

import java.util.List;

import lib.api.model.Place;
import lib.util.googlemap.YoMapView;

public class MapFragment extends Fragment {

	/**
	 * Selects which map-view method refreshMap uses; USERLOCATION draws no places.
	 */
	public static enum MapMode {
		NORMAL,
		CATEGORY,
		POPULAR,
		TRENDING,
		USERLOCATION,
		SINGLE
	}

	/**
	 * Starts as USERLOCATION, so refreshMap draws no places until a show method picks a mode.
	 */
	private MapMode mode = MapMode.USERLOCATION;

	private List<Place> items;

	private GoogleMap.OnInfoWindowClickListener infoWindowListener;

	YoMapView mapView;

	public TextView searchAreaText;

	/**
	 * Used for drawing only in CATEGORY mode; the search click also passes it to the place list.
	 */
	int categoryId;

	String keyword = "";

	/**
	 * True from a search-area click until the next showCategory. While true, refreshMap clears
	 * markers instead of resetting to the current location.
	 */
	boolean searching = false;

	protected void prepareSearch() {
		getActivity();
	}

	public YoMapView getMapView() {
		return mapView;
	}

	public void showSingle(List<Place> pois, GoogleMap.OnInfoWindowClickListener listener) {
		this.items = pois;
		this.infoWindowListener = listener;
		this.mode = MapMode.SINGLE;
		refreshMap();
	}

	public void showNormal(List<Place> pois, GoogleMap.OnInfoWindowClickListener listener) {
		this.items = pois;
		this.infoWindowListener = listener;
		this.mode = MapMode.NORMAL;
		refreshMap();
	}

	public void showCategory(int categoryId, List<Place> pois, GoogleMap.OnInfoWindowClickListener listener) {
		this.categoryId = categoryId;
		this.items = pois;
		this.infoWindowListener = listener;
		this.mode = MapMode.CATEGORY;
		refreshMap();
		// Cleared after the refresh, so this result is drawn without the reset and later refreshes
		// reset again.
		if (searching) {
			searching = false;
		}
	}

	public void showPopular(List<Place> pois, GoogleMap.OnInfoWindowClickListener listener) {
		this.items = pois;
		this.infoWindowListener = listener;
		this.mode = MapMode.POPULAR;
		refreshMap();
	}

	public void showTrending(List<Place> pois, GoogleMap.OnInfoWindowClickListener listener) {
		this.items = pois;
		this.infoWindowListener = listener;
		this.mode = MapMode.TRENDING;
		refreshMap();
	}

	/**
	 * Does nothing without a map view. With null items it still clears or resets but draws no
	 * places.
	 */
	public void refreshMap() {
		if (mapView != null) {
			if (searching) {
				mapView.clearMarkers();
			} else {
				mapView.resetToCurrentLocation();
			}
			if (items != null) {
				switch (mode) {
					case SINGLE:
						mapView.showPoisByCategory(items, infoWindowListener);
						break;
					case NORMAL:
						mapView.showPoisWithCategories(items, infoWindowListener);
						break;
					case CATEGORY:
						mapView.showPoisForCategory(categoryId, items, infoWindowListener);
						break;
					case POPULAR:
						mapView.showPopularPois(items, infoWindowListener);
						break;
					case TRENDING:
						mapView.showTrendingPois(items, infoWindowListener);
						break;
					case USERLOCATION:
					default:
					break;
				}
			}
		}
	}

	public void setSearchAreaVisible(boolean visible) {
		if (visible) {
			searchAreaText.setVisibility(View.VISIBLE);
		} else if (visible == false) {
			searchAreaText.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);
		mapView = (YoMapView) rootView.findViewById(R.id.map);
		if (mapView != null) {
			// The map view needs the fragment lifecycle forwarded, starting here with onCreate and
			// the saved state; the overrides below forward the rest.
			mapView.onCreate(savedInstanceState);
			try {
				// Initializes the Maps library before the map is used; when Play services is
				// unavailable the exception is ignored and setup continues.
				MapsInitializer.initialize(getActivity());
			} catch (GooglePlayServicesNotAvailableException e) {
			}
		}
		if (mapView != null) {
			mapView.setMyLocationEnabled(true);
			mapView.resetToCurrentLocation();
		}
		searchAreaText = (TextView) rootView.findViewById(R.id.searchVisibleAreaText);
		// searchAreaText must exist in the layout, since its click listener is set without a null
		// check.
		searchAreaText.setOnClickListener(new MapSearchClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (mapView != null) {
			mapView.onLowMemory();
		}
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Resume forwards after super and pause before super, so the map runs only while the
		// fragment is resumed.
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
