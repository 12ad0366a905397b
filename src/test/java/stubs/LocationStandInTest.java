package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import lib.util.googlemap.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocationHelper, set up with GooglePlayServicesClient callbacks as NewMainActivity does, gives the
 * position Android's LocationManager knows, through the location-client stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationStandInTest {
	private boolean connected;

	@Test
	public void currentLocationComesFromTheLocationManager() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.15);
		here.setLongitude(120.67);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		Callbacks callbacks = new Callbacks();

		LocationHelper.initClient(app, callbacks, callbacks);
		Location current = LocationHelper.getCurrentLocation();

		assertTrue(connected);
		assertEquals(24.15, current.getLatitude(), 1e-9);
		assertEquals(120.67, current.getLongitude(), 1e-9);
	}

	private class Callbacks implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
		@Override
		public void onConnected(Bundle connectionHint) {
			connected = true;
		}

		@Override
		public void onDisconnected() {
		}

		@Override
		public void onConnectionFailed(ConnectionResult result) {
		}
	}
}
