/*
 * Keeps one shared location client and answers location queries from it, falling back to a fixed
 * coordinate whenever the query fails or returns nothing. initClient has to run before connect or
 * getCurrentLocation, because both use the static client it creates.
 */
package lib.util.googlemap;

import android.content.Context;
import android.location.Location;
import android.util.Log;

 public class LocationHelper {
	private static com.google.android.gms.location.c_2 locationClient;
	public static void connect(){
		locationClient.b();
	}

	public static void initClient(Context context, com.google.android.gms.common.b.a_2 connectionCallbacks,
			com.google.android.gms.common.b.b_2 connectionFailedListener){
		locationClient=new com.google.android.gms.location.c_2(context,connectionCallbacks,connectionFailedListener);
	}

	/**
	 * Returns the last known location, or a fixed default location when none is available.
	 */
	public static Location getCurrentLocation() {
		Location ret = null;
		try {

			if (!locationClient.c())
				connect();

			ret = locationClient.a();
			if (ret == null) {
				// A null result is turned into an exception so the catch block below supplies the
				// default location, which keeps the return value non-null.
				throw new NullPointerException();
			}
		} catch (Exception e) {
			if(e.getMessage()!=null)Log.e(LocationHelper.class.getName(), e.getMessage());
			// A client never created by initClient also ends up here, since the
			// NullPointerException it causes is caught like any other exception.
			ret = new Location("defaultLocation");
			ret.setLatitude(25.031843D);
			ret.setLongitude(121.548317D);
		}
		return ret;
	}
}
