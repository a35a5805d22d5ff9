/*
 * Wraps the platform LocationManager: turns a fix into a map GeoPoint, registers a listener with
 * GPS or the network provider after checking it, and removes a listener. The register methods
 * report a disabled provider or a missing connection through the listener's extra callbacks but
 * register anyway, and return whether the provider was enabled.
 */
package com.beldelix.app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.beldelix.app.framework.AppUtil;

public class LocationUtil {
	
	private static final String TAG = LocationUtil.class.getSimpleName();
	
	private LocationUtil()	{}
	
	public static GeoPoint getGeopoint(Location location)	{
		double lat = location.getLatitude(); // get latitude in degrees
		double lon = location.getLongitude(); // get longitude in degrees

		// Degrees become integer microdegrees, truncated toward zero: 12.5 becomes 12500000 and
		// -0.0000015 becomes -1.
		GeoPoint gp = new GeoPoint(
				(int) (lat * 1E6),
				(int) (lon * 1E6));
		
		return gp;
	}
	
	public static boolean registerForGpsLocation(final Context context, 
			final ILocationListener locListener) {
	
		Log.d(TAG, "Getting GPS Location !!!! ");
		LocationManager locMgr = (LocationManager)
		context.getSystemService(Context.LOCATION_SERVICE);
	
		boolean isProviderEnabled = locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	
		if (!isProviderEnabled) {
			Log.e(TAG, "GPS Provider Is Not Active !!!! ");
			locListener.gpsProviderMissing();
		}
	
		// Registered even when disabled; minTime 0 and minDistance 0 ask for every update, and the
		// calling thread needs a Looper.
		locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
				0, 0, locListener);

		return isProviderEnabled;
	}
	
	public static boolean registerForNetworkLocation(
			final Context context, final ILocationListener locListener) {
		
		LocationManager locMgr =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	
		boolean isNetWorkProviderEnabled = 
				locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		final boolean isOnline = AppUtil.isOnline(context);
		
		// Only one problem is reported: a disabled provider takes precedence over being offline.
		if (!isNetWorkProviderEnabled) {
			Log.e(TAG, "Network Provider Is Not Active !!!! ");
			locListener.networkProviderMissing();
		} else if (!isOnline) {
			Log.e(TAG, "Network Provider Is Not Active !!!! ");
			locListener.networkNotConnected();
		} 

		locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
				0, 0, locListener);
		
		return isNetWorkProviderEnabled;
		
	}
	
	public static void unregisterForLocationUpdates(final Context context, 
			final LocationListener locListener, String providerName) {
		LocationManager locMgr =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		// Detaches the listener from every provider it was registered with.
		locMgr.removeUpdates(locListener);
	}
}
